/*
 * Client-side stub that sends Sender operations through its delegate, asking for a reply each
 * time. A TRANSIENT failure restarts the loop with a freshly built request, with no limit on
 * attempts, and any other exception reaches the caller unchanged.
 */
package org.omg.CosTSPortability;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.Environment;
import org.omg.CORBA.EnvironmentHelper;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.CosTransactions.PropagationContextHolder;

public class _st_Sender extends ObjectImpl implements Sender {

    protected Sender _wrapper = null;

    public String _ids()[] {
        return __ids;
    }
    private static String[] __ids = {"IDL:omg.org/CosTSPortability/Sender:1.0"};

    public Sender _this() { return this; }

    /**
     * Arguments go out as request_id, ctx and then environment, the same order _SenderImplBase
     * reads them; changing the order on one side alone corrupts the request.
     */
    public void received_reply(int request_id, PropagationContext ctx, Environment environment) {
        org.omg.CORBA.portable.OutputStream _out;
        org.omg.CORBA.portable.InputStream _in;
        for (;;) {
            _out = _request("received_reply",true);
            _out.write_long(request_id);
            PropagationContextHelper.write(_out,ctx);
            EnvironmentHelper.write(_out,environment);
            try {
                _in = _invoke(_out,null);
                return;
            } catch (org.omg.CORBA.TRANSIENT _transient) {
                continue;
            }
        }
    }

    /**
     * Only request_id is sent; ctx.value receives the PropagationContext from the reply, so a null
     * holder fails with NullPointerException after the call.
     */
    public void sending_request(int request_id, PropagationContextHolder ctx) {
        org.omg.CORBA.portable.OutputStream _out;
        org.omg.CORBA.portable.InputStream _in;
        for (;;) {
            _out = _request("sending_request",true);
            _out.write_long(request_id);
            try {
                _in = _invoke(_out,null);
                ctx.value = PropagationContextHelper.read(_in); // out parameter
                return;
            } catch (org.omg.CORBA.TRANSIENT _transient) {
                continue;
            }
        }
    }

}
