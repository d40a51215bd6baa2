/*
 * Stream helpers for Environment: read returns null without consuming input, and write emits
 * nothing.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EnvironmentHelper {
    public static Environment read(InputStream _input) {
        return null;
    }
    
    public static void write(OutputStream _output, Environment value) {
    }
}
