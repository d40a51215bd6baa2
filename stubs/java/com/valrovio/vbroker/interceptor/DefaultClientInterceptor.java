// Stand-in for the embedded ORB's DefaultClientInterceptor: a client interceptor that changes nothing, to extend.
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.InputStream;

public class DefaultClientInterceptor implements ClientInterceptor {
    public void prepare_request(RequestHeaderHolder hdr, Closure closure) {
    }

    public InputStream receive_reply(ReplyHeader hdr, InputStream buf, Environment env, Closure closure) {
        return null;
    }

    public void exception_occurred(int req_id, Environment env, Closure closure) {
    }
}
