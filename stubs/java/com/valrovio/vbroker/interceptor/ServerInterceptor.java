// Stand-in for the embedded ORB's ServerInterceptor: callbacks around each request a server adapter serves.
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public interface ServerInterceptor {
    void exception_occurred(RequestHeader request, Environment env, Closure closure);

    IOR locate(int req_id, byte[] object_key, Closure closure);

    IOR locate_failed(int req_id, byte[] object_key, Closure closure);

    void locate_forwarded(int req_id, IORHolder forward_ior, Closure closure);

    void locate_succeeded(int req_id, Closure closure);

    void prepare_reply(RequestHeader hdr, ReplyHeaderHolder reply, org.omg.CORBA.Object target, Closure closure);

    /** A stream to read the arguments from instead of buf, or null. */
    InputStream receive_request(RequestHeader hdr, ObjectHolder object, InputStream buf, Closure closure);

    void request_completed(RequestHeader hdr, org.omg.CORBA.Object target, Closure closure);

    /** A reply stream to send instead of buf, or null. */
    OutputStream send_reply(RequestHeader request, ReplyHeader hdr, org.omg.CORBA.Object target, OutputStream buf,
                            Environment env, Closure closure);

    void send_reply_failed(RequestHeader request, ReplyHeader hdr, org.omg.CORBA.Object target, Environment env,
                           Closure closure);

    void shutdown(ShutdownReason reason);
}
