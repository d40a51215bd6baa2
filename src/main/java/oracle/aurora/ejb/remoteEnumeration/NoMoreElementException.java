/*
 * CORBA user exception that nextElement can raise, carrying one wide-string message; toString
 * renders it through an Any filled by NoMoreElementExceptionHelper.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;

public final class NoMoreElementException extends UserException {
    public String errMsg;

    public NoMoreElementException() {
    }

    public NoMoreElementException(String errMsg) {
        this.errMsg = errMsg;
    }

    public String toString() {
        Any any = ORB.init().create_any();
        NoMoreElementExceptionHelper.insert(any, this);
        return any.toString();
    }
}
