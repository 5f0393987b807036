/*
 * Checked IOException subtype whose only addition is a message-taking constructor.
 */
package com.privoto.plugin;

import java.io.IOException;

public class CEFormatException extends IOException{
    public CEFormatException(String s){
        super(s);
    }

    static final long serialVersionUID = -7139121221067081482L;

}
