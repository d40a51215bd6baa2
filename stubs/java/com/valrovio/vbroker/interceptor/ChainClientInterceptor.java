// Stand-in for the embedded ORB's ChainClientInterceptor: runs several client interceptors as one, each with its own closure; replies go through them newest first.
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.InputStream;

public class ChainClientInterceptor implements ClientInterceptor {
    private Vector _interceptors = new Vector();
    private ORB _orb;

    ChainClientInterceptor(ORB orb) {
        _orb = orb;
    }

    void add(ClientInterceptor interceptor) {
        _interceptors.addElement(interceptor);
    }

    private Closure[] closures(Closure closure, int size) {
        if (closure.object == null) {
            Closure[] list = new Closure[size];
            for (int i = 0; i < size; i++) {
                list[i] = new Closure();
            }
            closure.object = list;
        }
        return (Closure[]) closure.object;
    }

    public void prepare_request(RequestHeaderHolder hdr, Closure closure) {
        Object[] all = _interceptors.toArray();
        Closure[] list = closures(closure, all.length);
        for (int i = 0; i < all.length && i < list.length; i++) {
            ((ClientInterceptor) all[i]).prepare_request(hdr, list[i]);
        }
    }

    public InputStream receive_reply(ReplyHeader hdr, InputStream buf, Environment env, Closure closure) {
        Object[] all = _interceptors.toArray();
        Closure[] list = closures(closure, all.length);
        InputStream result = null;
        for (int i = Math.min(all.length, list.length) - 1; i >= 0; i--) {
            InputStream in = ((ClientInterceptor) all[i]).receive_reply(hdr, result != null ? result : buf, env, list[i]);
            if (in != null) {
                result = in;
            }
        }
        return result;
    }

    public void exception_occurred(int req_id, Environment env, Closure closure) {
        Object[] all = _interceptors.toArray();
        Closure[] list = closures(closure, all.length);
        for (int i = Math.min(all.length, list.length) - 1; i >= 0; i--) {
            ((ClientInterceptor) all[i]).exception_occurred(req_id, env, list[i]);
        }
    }
}
