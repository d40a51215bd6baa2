/*
 * Client-side stub that turns Receiver calls into requests on its delegate. Each method writes the
 * operation name and arguments and then invokes. On a TRANSIENT exception it rebuilds and resends
 * the whole request, with no retry limit, and other exceptions propagate to the caller.
 */
package org.omg.CosTSPortability;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.CosTransactions.PropagationContextHolder;

public class _st_Receiver extends ObjectImpl implements Receiver {

    protected Receiver _wrapper = null;

    public String _ids()[] {
        return __ids;
    }
    private static String[] __ids = {"IDL:omg.org/CosTSPortability/Receiver:1.0"};

    public Receiver _this() { return this; }

    public void received_request(int request_id, PropagationContext ctx) {
        org.omg.CORBA.portable.OutputStream _out;
        org.omg.CORBA.portable.InputStream _in;
        for (;;) {
            _out = _request("received_request",true);
            _out.write_long(request_id);
            PropagationContextHelper.write(_out,ctx);
            try {
                _in = _invoke(_out,null);
                return;
            } catch (org.omg.CORBA.TRANSIENT _transient) {
                continue;
            }
        }
    }

    /**
     * ctx is an out parameter: its current value is not sent, and on success ctx.value is replaced
     * with the PropagationContext read from the reply, so ctx itself must not be null.
     */
    public void sending_reply(int request_id, PropagationContextHolder ctx) {
        org.omg.CORBA.portable.OutputStream _out;
        org.omg.CORBA.portable.InputStream _in;
        for (;;) {
            _out = _request("sending_reply",true);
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
