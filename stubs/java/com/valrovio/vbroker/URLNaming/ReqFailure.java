// Stand-in for the embedded ORB's URLNaming ReqFailure: The URL does not lead to an object reference.
package com.valrovio.vbroker.URLNaming;

public final class ReqFailure extends org.omg.CORBA.UserException {
    public ReqFailure() {
    }

    public ReqFailure(String reason) {
        super(reason);
    }
}
