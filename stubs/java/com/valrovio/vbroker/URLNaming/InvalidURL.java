// Stand-in for the embedded ORB's URLNaming InvalidURL: The URL is malformed.
package com.valrovio.vbroker.URLNaming;

public final class InvalidURL extends org.omg.CORBA.UserException {
    public InvalidURL() {
    }

    public InvalidURL(String reason) {
        super(reason);
    }
}
