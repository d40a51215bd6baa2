/*
 * Client-side stub for TSIdentification that sends a Sender or Receiver reference and maps the
 * reply back into Java exceptions. Each call starts again from scratch on TRANSIENT, with no
 * limit. A returned user-exception id is matched against the two declared exceptions and rethrown,
 * and an unknown id becomes MARSHAL.
 */
package org.omg.CosTSPortability;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

public class _st_TSIdentification extends ObjectImpl implements TSIdentification {

    protected TSIdentification _wrapper = null;

    public String _ids()[] {
        return __ids;
    }
    private static String[] __ids = {"IDL:omg.org/CosTSPortability/TSIdentification:1.0"};

    public TSIdentification _this() { return this; }

    public void identify_receiver(Receiver receiver) throws NotAvailable, AlreadyIdentified {
        org.omg.CORBA.portable.OutputStream _out;
        org.omg.CORBA.portable.InputStream _in;
        for (;;) {
            _out = _request("identify_receiver",true);
            ReceiverHelper.write(_out,receiver);
            // A new holder on each attempt keeps an id from an earlier try out of the check below;
            // a non-null value after _invoke names the user exception in the reply.
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                _in = _invoke(_out,_exception_id);
                if (_exception_id.value != null) {
                    // The exception body is read from _in and thrown; since only TRANSIENT is
                    // caught, NotAvailable and AlreadyIdentified leave the loop and reach the
                    // caller.
                    if (_exception_id.value.equals(NotAvailableHelper.id())) {
                        throw NotAvailableHelper.read(_in);
                    } else if (_exception_id.value.equals(AlreadyIdentifiedHelper.id())) {
                        throw AlreadyIdentifiedHelper.read(_in);
                    } else {
                        // An id that matches neither declared exception is reported as MARSHAL,
                        // with the id in the message.
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                    }
                }
                return;
            } catch (org.omg.CORBA.TRANSIENT _transient) {
                continue;
            }
        }
    }

    /**
     * Same flow as identify_receiver, with the reference written through SenderHelper.
     */
    public void identify_sender(Sender sender) throws NotAvailable, AlreadyIdentified {
        org.omg.CORBA.portable.OutputStream _out;
        org.omg.CORBA.portable.InputStream _in;
        for (;;) {
            _out = _request("identify_sender",true);
            SenderHelper.write(_out,sender);
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                _in = _invoke(_out,_exception_id);
                if (_exception_id.value != null) {
                    if (_exception_id.value.equals(NotAvailableHelper.id())) {
                        throw NotAvailableHelper.read(_in);
                    } else if (_exception_id.value.equals(AlreadyIdentifiedHelper.id())) {
                        throw AlreadyIdentifiedHelper.read(_in);
                    } else {
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                    }
                }
                return;
            } catch (org.omg.CORBA.TRANSIENT _transient) {
                continue;
            }
        }
    }

}
