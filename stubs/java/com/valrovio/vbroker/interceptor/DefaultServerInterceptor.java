// Stand-in for the embedded ORB's DefaultServerInterceptor: a server interceptor that changes nothing, to extend.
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

public class DefaultServerInterceptor implements ServerInterceptor {
    public void exception_occurred(RequestHeader request, Environment env, Closure closure) {
    }

    public IOR locate(int req_id, byte[] object_key, Closure closure) {
        return null;
    }

    public IOR locate_failed(int req_id, byte[] object_key, Closure closure) {
        return null;
    }

    public void locate_forwarded(int req_id, IORHolder forward_ior, Closure closure) {
    }

    public void locate_succeeded(int req_id, Closure closure) {
    }

    public void prepare_reply(RequestHeader hdr, ReplyHeaderHolder reply, org.omg.CORBA.Object target, Closure closure) {
    }

    public InputStream receive_request(RequestHeader hdr, ObjectHolder object, InputStream buf, Closure closure) {
        return null;
    }

    public void request_completed(RequestHeader hdr, org.omg.CORBA.Object target, Closure closure) {
    }

    public OutputStream send_reply(RequestHeader request, ReplyHeader hdr, org.omg.CORBA.Object target, OutputStream buf,
                                   Environment env, Closure closure) {
        return null;
    }

    public void send_reply_failed(RequestHeader request, ReplyHeader hdr, org.omg.CORBA.Object target, Environment env,
                                  Closure closure) {
    }

    public void shutdown(ShutdownReason reason) {
    }
}
