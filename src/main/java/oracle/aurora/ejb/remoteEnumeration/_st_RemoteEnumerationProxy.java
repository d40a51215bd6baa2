/*
 * Client-side stub that sends each RemoteEnumerationProxy call as a request through its delegate
 * and decodes the reply. Both methods loop, building and resending a fresh request whenever
 * TRANSIENT is raised. Such a failure is retried without limit and never reaches the caller.
 */
package oracle.aurora.ejb.remoteEnumeration;

public class _st_RemoteEnumerationProxy
        extends com.inprise.vbroker.CORBA.portable.ObjectImpl
        implements oracle.aurora.ejb.remoteEnumeration.RemoteEnumerationProxy {

    protected RemoteEnumerationProxy _wrapper = null;

    private static String __ids[] = {
        "IDL:remoteEnumeration/RemoteEnumerationProxy:1.0"
    };

    public String[] _ids() {
        return __ids;
    }

    public RemoteEnumerationProxy _this() {
        return this;
    }

    public boolean hasMoreElements() {
        org.omg.CORBA.portable.OutputStream _output;
        for (;;) {
            // The true flag marks the request as expecting a reply, so _invoke returns the reply
            // stream.
            _output = this._request("hasMoreElements", true);
            try {
                org.omg.CORBA.portable.InputStream _input = this._invoke(_output, null);
                boolean _result = _input.read_boolean();
                return _result;
            }
            catch (org.omg.CORBA.TRANSIENT _exception) {}
        }
    }

    public Elem nextElement()
            throws oracle.aurora.ejb.remoteEnumeration.NoMoreElementException {
        org.omg.CORBA.portable.OutputStream _output;
        for (;;) {
            _output = this._request("nextElement", true);
            // _invoke puts the repository id into this holder when the reply carries a user
            // exception; null means a normal Elem follows.
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = this._invoke(_output, _exception_id);
                if (_exception_id.value != null) {
                    // Only NoMoreElementException is declared, so it is read back and rethrown;
                    // any other id becomes MARSHAL.
                    if (_exception_id.value.equals(oracle.aurora.ejb.remoteEnumeration.NoMoreElementExceptionHelper.
                        id()))
                        throw oracle.aurora.ejb.remoteEnumeration.NoMoreElementExceptionHelper.read(
                            _input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                            _exception_id.value);
                }
                Elem _result = ElemHelper.read(_input);
                return _result;
            }
            catch (org.omg.CORBA.TRANSIENT _exception) {}
        }
    }
}
