/*
 * Encodes bytes as MIME Base64 text, with lines of 76 characters separated by a bare newline.
 */
package com.privoto.plugin;

public class BASE64Encoder {
    public String encode(byte[] buf) {
        return new String(java.util.Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(buf));
    }
}
