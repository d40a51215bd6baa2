// Stand-in for the embedded ORB's stub base: the standard ObjectImpl plus the _invoke(out, exceptionId) form the tree's _st_ stubs call.
package com.inprise.vbroker.CORBA.portable;

import com.valrovio.vbroker.orb.GiopInputStream;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public abstract class ObjectImpl extends org.omg.CORBA.portable.ObjectImpl implements com.inprise.vbroker.CORBA.Object
{
    /**
     * Sends the request. A user exception sets exceptionId.value to its repository id and returns the reply
     * stream positioned at that id (the Helpers read it themselves); without a holder it becomes UNKNOWN.
     * A remarshal request becomes TRANSIENT, on which the stubs retry.
     */
    public InputStream _invoke(OutputStream output, StringHolder exceptionId) {
        try {
            return _invoke(output);
        } catch (ApplicationException e) {
            if (exceptionId == null) throw new UNKNOWN("Unexpected user exception: " + e.getId());
            exceptionId.value = e.getId();
            InputStream in = e.getInputStream();
            if (in instanceof GiopInputStream) {
                // Positioned at the id, or already past it: then go back to the start of the reply body.
                GiopInputStream g = (GiopInputStream) in;
                int at = g.offset();
                boolean atId;
                try {
                    atId = e.getId().equals(g.read_string());
                } catch (MARSHAL m) {
                    atId = false;
                }
                g.offset(atId ? at : g.dataOffset());
            }
            return in;
        } catch (RemarshalException e) {
            throw new TRANSIENT("Request must be sent again");
        }
    }
}
