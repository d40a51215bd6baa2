// Stand-in for the embedded ORB's GiopStubDelegate (class id 1, created with {IOR}): standard request/invoke over a pooled GiopConnection, GIOP 1.0 requests, replies mapped to results, ApplicationException, system exceptions and location forwards.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.interceptor.ClientInterceptor;
import com.valrovio.vbroker.interceptor.ClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.Closure;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.omg.CORBA.BindOptions;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class GiopStubDelegate extends StubDelegate {
    private static final AtomicInteger _requestIds = new AtomicInteger();

    private ORB _orb;
    private IOR _ior;
    private IOR _forward;
    private BindOptions _options;
    private Principal _principal;
    private GiopProtocol _protocol;
    private GiopConnection _connection;
    private byte[] _key;
    private final Map _pending = Collections.synchronizedMap(new IdentityHashMap());

    private static class Call {
        RequestHeader header;
        GiopConnection connection;
        ClientInterceptor interceptor;
        Closure closure;
    }

    public void init(ORB orb, Object[] params) {
        _orb = orb;
        if (params != null && params.length > 0) {
            _ior = (IOR) params[0];
        }
    }

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object self) {
        return _orb;
    }

    public IOR ior(org.omg.CORBA.Object self) {
        return _ior;
    }

    public synchronized void ior(org.omg.CORBA.Object self, IOR ior) {
        _ior = ior;
        _forward = null;
        unbind();
    }

    public BindOptions bind_options(org.omg.CORBA.Object self) {
        return _options;
    }

    public void bind_options(org.omg.CORBA.Object self, BindOptions options) {
        _options = options;
    }

    public Principal principal(org.omg.CORBA.Object self) {
        return _principal != null ? _principal : _orb.default_principal();
    }

    public void principal(org.omg.CORBA.Object self, Principal principal) {
        _principal = principal;
    }

    public String repository_id(org.omg.CORBA.Object self) {
        return _ior.type_id;
    }

    public synchronized boolean is_bound(org.omg.CORBA.Object self) {
        return _connection != null;
    }

    public synchronized Connection connection(org.omg.CORBA.Object self) {
        return _connection == null ? null : _connection.connection();
    }

    public void bind(org.omg.CORBA.Object self) {
        connect();
    }

    /** Connects through the first profile (of the forward IOR, if any) that a GIOP protocol accepts. */
    private synchronized GiopConnection connect() {
        if (_connection == null) {
            IOR ior = _forward != null ? _forward : _ior;
            for (int i = 0; i < ior.profiles.length && _connection == null; i++) {
                ProtocolManager.Protocol protocol = _orb.protocolManager().getProtocol(ior.profiles[i]);
                if (protocol instanceof GiopProtocol) {
                    _protocol = (GiopProtocol) protocol;
                    _key = _protocol.objectKey(ior.profiles[i]);
                    try {
                        _connection = _protocol.giopConnectionFactory().connect(ior.profiles[i]);
                    } catch (SystemException e) {
                        if (_forward == null) {
                            throw e;
                        }
                        _forward = null;
                        return connect();
                    }
                }
            }
            if (_connection == null) {
                throw new INV_OBJREF("No usable profile in " + ior.type_id);
            }
        }
        return _connection;
    }

    private synchronized void unbind() {
        if (_connection != null) {
            _connection.release();
            _connection = null;
        }
    }

    private synchronized void drop(GiopConnection connection) {
        _protocol.giopConnectionFactory().destroy(connection, true);
        connection.close();
        if (_connection == connection) {
            _connection = null;
        }
    }

    public OutputStream request(org.omg.CORBA.Object self, String operation, boolean responseExpected) {
        Call call = new Call();
        call.connection = connect();
        RequestHeader header = new RequestHeader();
        header.service_context = GiopProtocolAdapter.EMPTY_SERVICE_CONTEXT;
        header.request_id = _requestIds.incrementAndGet();
        header.response_expected = responseExpected;
        header.object_key = _key;
        header.operation = operation;
        Principal p = principal(self);
        header.requesting_principal = p == null ? new byte[0] : p.name();
        call.closure = new Closure();
        ClientInterceptorFactory factory = _orb.clientInterceptorFactory();
        call.interceptor = factory == null ? null : factory.create(self);
        if (call.interceptor != null) {
            RequestHeaderHolder holder = new RequestHeaderHolder(header);
            call.interceptor.prepare_request(holder, call.closure);
            header = holder.value;
        }
        call.header = header;
        GiopOutputStream out = _protocol.giopConnectionFactory().newMessage(MsgType.Request, false);
        out.write_ulong(header.service_context.length);
        for (int i = 0; i < header.service_context.length; i++) {
            out.write_ulong(header.service_context[i].context_id);
            out.write_ulong(header.service_context[i].context_data.length);
            out.write_octet_array(header.service_context[i].context_data, 0, header.service_context[i].context_data.length);
        }
        out.write_ulong(header.request_id);
        out.write_boolean(header.response_expected);
        out.write_ulong(header.object_key.length);
        out.write_octet_array(header.object_key, 0, header.object_key.length);
        out.write_string(header.operation);
        out.write_ulong(header.requesting_principal.length);
        out.write_octet_array(header.requesting_principal, 0, header.requesting_principal.length);
        _pending.put(out, call);
        return out;
    }

    public InputStream invoke(org.omg.CORBA.Object self, OutputStream out) throws ApplicationException, RemarshalException {
        Call call = (Call) _pending.remove(out);
        GiopMessage reply;
        try {
            reply = call.connection.request((GiopOutputStream) out, call.header.response_expected ? call.header.request_id : -1);
        } catch (SystemException e) {
            drop(call.connection);
            if (call.interceptor != null) {
                Environment env = _orb.create_environment();
                env.exception(e);
                call.interceptor.exception_occurred(call.header.request_id, env, call.closure);
            }
            throw e;
        }
        if (reply == null) {
            return null;
        }
        ReplyHeader header = (ReplyHeader) reply.operationHeader();
        InputStream in = reply.buffer();
        reply.release();
        if (call.interceptor != null) {
            InputStream replaced = call.interceptor.receive_reply(header, in, _orb.create_environment(), call.closure);
            if (replaced != null) {
                in = replaced;
            }
        }
        switch (header.reply_status.value()) {
        case ReplyStatusType._NO_EXCEPTION:
            return in;
        case ReplyStatusType._USER_EXCEPTION:
            GiopInputStream g = (GiopInputStream) in;
            int offset = g.offset();
            String id = in.read_string();
            g.offset(offset);
            throw new ApplicationException(id, in);
        case ReplyStatusType._SYSTEM_EXCEPTION:
            throw SE.read(in);
        case ReplyStatusType._LOCATION_FORWARD:
            IOR forward = IORHelper.read(in);
            synchronized (this) {
                unbind();
                _forward = forward;
            }
            throw new RemarshalException();
        default:
            throw new MARSHAL("Unknown reply status " + header.reply_status.value());
        }
    }

    public void releaseReply(org.omg.CORBA.Object self, InputStream in) {
    }
}
