/*
 * Decodes MIME Base64 text, which may contain line breaks, into bytes, and rethrows malformed
 * input as a CEFormatException with the library's message.
 */
package com.privoto.plugin;

public class BASE64Decoder {
    public byte[] decodeBuffer(String s) throws CEFormatException {
        try {
            return java.util.Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new CEFormatException(e.getMessage());
        }
    }
}
