/*
 * Checks that AESEncrypt.decrypt restores what Encrypt produced under a sixteen-character key,
 * that both return null for a too-short key, and that main prints Base64 text which decodes to
 * JSON with a non-empty gamename.
 */
package com.privoto.plugin;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;

public class AESEncryptTest {
    @Test
    public void decryptTurnsBackWhatEncryptGives() {
        String key = "0123456789abcdef";
        // The text is longer than one sixteen-byte block, so the round trip covers more than a
        // single block.
        String cipher = AESEncrypt.Encrypt("a text longer than one block of sixteen bytes", key);
        assertEquals("a text longer than one block of sixteen bytes", AESEncrypt.decrypt(cipher, key));
        assertNull(AESEncrypt.Encrypt("text", "short"));
        assertNull(AESEncrypt.decrypt(cipher, "short"));
    }

    @Test
    public void mainPrintsTheSampleAsBase64Json() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped so main's output can be captured, and it is restored in finally so
        // that later tests print normally even if main throws.
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            AESEncrypt.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // The output is trimmed before decoding because println leaves a line separator after the
        // Base64 text.
        JSONObject json = new JSONObject(new String(Base64.decode(out.toString().trim())));
        assertTrue(json.getString("gamename").length() > 0);
    }
}
