// Stand-in for the embedded ORB's GiopProtocolAdapter: reads the GIOP messages of one server connection; a Request goes to doRequest, a LocateRequest is answered, CloseConnection and MessageError close the connection.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.ServerInterceptor;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Skeleton;

public class GiopProtocolAdapter implements ProtocolAdapter {
    public static final ServiceContext[] EMPTY_SERVICE_CONTEXT = new ServiceContext[0];

    protected ORB _orb;
    protected Adapter _adapter;
    protected GiopProtocol _protocol;
    protected GiopConnection _connection;
    protected ServerInterceptor _interceptor;
    protected byte[] _objectKey = new byte[0];
    protected org.omg.CORBA.Object _skeleton;

    public GiopProtocolAdapter(ORB orb, Adapter adapter, GiopProtocol protocol) {
        _orb = orb;
        _adapter = adapter;
        _protocol = protocol;
    }

    public void initialize(Connection connection) {
        _connection = _protocol.giopConnectionFactory().create(connection);
        ServerInterceptorFactory factory = _orb.serverInterceptorFactory();
        if (factory != null) {
            _interceptor = factory.create(connection.getPeerProfile());
        }
    }

    public void destroy() {
        _connection.close();
    }

    /** The next message, or null when the peer closed the connection. */
    public Object readMessage(ThreadLocal tls) {
        return _connection.receive_message();
    }

    public void dispatchMessage(Object message, ThreadLocal tls) {
        GiopMessage m = (GiopMessage) message;
        try {
            switch (m.type()) {
            case MsgType._Request:
                doRequest(m, (ServerThreadInfo) tls);
                break;
            case MsgType._LocateRequest:
                int status;
                try {
                    status = getObject(m.objectKey()) != null ? 1 : 0;
                } catch (SystemException e) {
                    status = 0;
                }
                GiopOutputStream out = _protocol.giopConnectionFactory().newMessage(MsgType.LocateReply, m.byteOrder());
                out.write_ulong(m.requestId());
                out.write_ulong(status);
                _connection.send_message(out);
                break;
            case MsgType._CancelRequest:
                break;
            case MsgType._CloseConnection:
            case MsgType._MessageError:
                _connection.close();
                break;
            default:
                _connection.send_message(_protocol.giopConnectionFactory().newMessage(MsgType.MessageError, m.byteOrder()));
            }
        } finally {
            m.release();
        }
    }

    protected void doRequest(GiopMessage message, ServerThreadInfo threadInfo) {
        RequestHeader request = (RequestHeader) message.operationHeader();
        GiopInputStream input = (GiopInputStream) message.buffer();
        ReplyHeader reply = new ReplyHeader(EMPTY_SERVICE_CONTEXT, request.request_id, ReplyStatusType.NO_EXCEPTION);
        GiopOutputStream output = _connection.createReply(reply, input.byteOrder());
        int dataOffset = output.offset();
        try {
            threadInfo.principal = request.requesting_principal;
            threadInfo.connection = _connection.connection();
            threadInfo.adapter = _adapter;
            org.omg.CORBA.Object target = threadInfo.target = getObject(request.object_key);
            if (!(target instanceof Skeleton)) {
                throw new OBJECT_NOT_EXIST();
            }
            output.request(request);
            if (((SkeletonDelegate) _orb.getDelegate(target)).execute((Skeleton) target, request, input, output)) {
                reply.reply_status = ReplyStatusType.USER_EXCEPTION;
            }
        } catch (LocationForwardException e) {
            reply.reply_status = ReplyStatusType.LOCATION_FORWARD;
            output.offset(dataOffset);
            IORHelper.write(output, e.ior);
        } catch (SystemException e) {
            reply.reply_status = ReplyStatusType.SYSTEM_EXCEPTION;
            output.offset(dataOffset);
            SE.write(output, e);
        } finally {
            threadInfo.target = null;
            threadInfo.principal = null;
            threadInfo.connection = null;
            threadInfo.adapter = null;
        }
        if (request.response_expected) {
            prepareAndSendReply(request, reply, null, output, dataOffset, null);
        }
    }

    protected org.omg.CORBA.Object getObject(byte[] objectKey) {
        return _adapter.getSkeleton(_orb.toObjectId(objectKey));
    }

    protected void prepareAndSendReply(RequestHeader request, ReplyHeader reply, org.omg.CORBA.Object target,
                                       GiopOutputStream output, int dataOffset, Closure closure) {
        if (reply.reply_status != ReplyStatusType.NO_EXCEPTION) {
            int saveOffset = output.offset();
            output.offset(12);
            ReplyHeaderHelper.write(output, reply);
            output.offset(saveOffset);
        }
        _connection.send_message(output);
    }
}
