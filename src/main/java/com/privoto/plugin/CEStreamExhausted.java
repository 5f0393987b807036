/*
 * Checked IOException subtype with no constructor or state of its own.
 */
package com.privoto.plugin;

import java.io.IOException;

public class CEStreamExhausted extends IOException{
        static final long serialVersionUID = -5889118049525891904L;
}
