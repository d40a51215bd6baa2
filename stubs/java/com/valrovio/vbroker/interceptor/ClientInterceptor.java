// Stand-in for the embedded ORB's ClientInterceptor: callbacks around each request a stub sends.
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.InputStream;

public interface ClientInterceptor {
    void prepare_request(RequestHeaderHolder hdr, Closure closure);

    /** A stream to read the reply from instead of buf, or null. */
    InputStream receive_reply(ReplyHeader hdr, InputStream buf, Environment env, Closure closure);

    void exception_occurred(int req_id, Environment env, Closure closure);
}
