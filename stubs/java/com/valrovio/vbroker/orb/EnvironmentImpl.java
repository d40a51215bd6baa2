// Stand-in for the embedded ORB's EnvironmentImpl (class id 11): holds one exception.
package com.valrovio.vbroker.orb;

public class EnvironmentImpl extends org.omg.CORBA.Environment {
    private Exception _exception;

    public void exception(Exception exception) {
        _exception = exception;
    }

    public Exception exception() {
        return _exception;
    }

    public void clear() {
        _exception = null;
    }
}
