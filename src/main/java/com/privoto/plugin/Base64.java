/*
 * Static shortcut that decodes MIME Base64 through a fresh BASE64Decoder and passes on its
 * CEFormatException.
 */
package com.privoto.plugin;

public class Base64 {
    public static byte[] decode(String s) throws CEFormatException {
        return new BASE64Decoder().decodeBuffer(s);
    }
}
