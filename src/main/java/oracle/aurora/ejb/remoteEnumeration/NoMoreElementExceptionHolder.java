/*
 * Holds a NoMoreElementException as a Streamable. _read and _write go through
 * NoMoreElementExceptionHelper, so the stream carries the repository id ahead of the message.
 * _write reads value.errMsg, so value must be set before writing.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NoMoreElementExceptionHolder implements Streamable {
    public NoMoreElementException value;

    public NoMoreElementExceptionHolder() {
    }

    public NoMoreElementExceptionHolder(NoMoreElementException initial) {
        value = initial;
    }

    public void _read(InputStream i) {
        value = NoMoreElementExceptionHelper.read(i);
    }

    public TypeCode _type() {
        return NoMoreElementExceptionHelper.type();
    }

    public void _write(OutputStream o) {
        NoMoreElementExceptionHelper.write(o, value);
    }
}
