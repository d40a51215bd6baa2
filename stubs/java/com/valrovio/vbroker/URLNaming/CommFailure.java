// Stand-in for the embedded ORB's URLNaming CommFailure: The server of the URL could not be reached.
package com.valrovio.vbroker.URLNaming;

public final class CommFailure extends org.omg.CORBA.UserException {
    public CommFailure() {
    }

    public CommFailure(String reason) {
        super(reason);
    }
}
