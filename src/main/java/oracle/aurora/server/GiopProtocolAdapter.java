/*
 * Serves incoming GIOP requests on one server connection, from caller authentication through to
 * sending the reply. Each request is checked against the caller's login: a client certificate on
 * an SSL circuit, a security service context, or a default login, in that order. The object key is
 * then resolved to a skeleton through a one-entry cache that is tied to the connection's user id.
 * An optional server interceptor may inspect or replace the input stream, the target and the reply
 * stream, and the skeleton's output becomes a normal, user-exception, system-exception or
 * location-forward reply. doRequest fills the shared ServerThreadInfo fields for the length of one
 * request and clears them in its finally block, while readMessage reads only under the connection
 * lock.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.interceptor.ChainServerInterceptor;
import com.valrovio.vbroker.interceptor.ChainServerInterceptorFactoryImpl;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.UserException;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.Delegate;
import com.valrovio.vbroker.orb.DynamicImplementationDispatcher;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopMessage;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.GiopProtocol;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.SE;
import com.valrovio.vbroker.orb.ServerThreadInfo;
import com.valrovio.vbroker.orb.SkeletonDelegate;
import com.valrovio.vbroker.orb.StubDelegate;

import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import oracle.aurora.AuroraServices.CredentialIdHelper;
import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.AuroraServices.SecurityContextHelper;
import oracle.aurora.net.SSLVirtualCircuit;
import oracle.aurora.rdbms.ReauthHolder;
import oracle.aurora.rdbms.Schema;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

public class GiopProtocolAdapter extends com.valrovio.vbroker.orb.GiopProtocolAdapter
{
  /**
   * User id of the connection at the moment the superclass's cached object key and skeleton were
   * last set; getObject does a fresh lookup whenever the current user id differs.
   */
  protected int validatedSchema = -1;

  public GiopProtocolAdapter(com.valrovio.vbroker.orb.ORB orb, Adapter adapter, GiopProtocol protocol) {
    super(orb, adapter, protocol);
  }

  /**
   * Authentication is done once per connection, because the authenticated flag lives on the
   * VCIiopConnection. The SSL certificate is tried first, then the service contexts, then the
   * default login. A certificate that is absent or not X.509 falls through to the service-context
   * scan, and any Throwable raised in the certificate block ends as NO_PERMISSION with minor code
   * 17.
   */
  private void authenticate(RequestHeader hdr) {

    VCIiopConnection iVC = (VCIiopConnection) super._connection.connection();
    if (iVC.authenticated()) {
      return;
    }

    if (super._orb.AuroraDebug) System.out.println("userId is null, so new connection");

    Socket sock = iVC.getVC();
    if (sock instanceof SSLVirtualCircuit) {
      SSLVirtualCircuit svc = (SSLVirtualCircuit)sock;
      try {
	if (super._orb.AuroraDebug) System.out.println("Extracting the client certificate");
	byte []cert = svc.getPeerCert();
	if (cert != null) {
	  CertificateFactory cf = CertificateFactory.getInstance("X.509");
	  ByteArrayInputStream bais = new ByteArrayInputStream(cert);
	  Certificate xcert = cf.generateCertificate(bais);
	  if (super._orb.AuroraDebug) {
	    System.out.println("Client Certificate : ");
	    System.out.println(xcert);
	  }
	  if (xcert instanceof X509Certificate) {
	    X509Certificate x509Cert = (X509Certificate)xcert;
	    String globalUser = x509Cert.getSubjectDN().getName();
	    if (super._orb.AuroraDebug)
	      System.out.println("DN out of the cert : " + globalUser);
	    // Now reauthenticate
	    ReauthHolder holder = new ReauthHolder();
	    holder.extuser = globalUser;
	    // Maps the certificate subject DN to a database user; any non-zero return counts as a
	    // failed reauthentication.
	    int ret = LoginServerImpl.gblAuthenticate(holder,
					4, 0);
	    if (ret != 0) {
	      if (super._orb.AuroraDebug)
		System.out.println("Reauth failed, throwing NO_PERMISSION");
	      throw new NO_PERMISSION(MinorCodes.getMessage(17),
				      17,
				      CompletionStatus.COMPLETED_NO);
	    }
	    else {
	      if (super._orb.AuroraDebug)
		System.out.println("DB user after reauth: "+holder.dbuser);
	      // doRequest sets threadInfo.connection to this same connection before it calls
	      // authenticate, so marking the thread's connection marks this one with the schema owner
	      // number.
	      ServerThreadInfo tls = ServerThreadInfo.instance(super._orb);
	      ((VCIiopConnection)tls.connection).authenticate(
		Schema.lookup(holder.dbuser).ownerNumber());
	      return;
	    }
	  }
	}
	else {
	  if (super._orb.AuroraDebug)
	    System.out.println("There is no cert ..");
	}
      } catch (Throwable ex) {
	ex.printStackTrace();
	throw new NO_PERMISSION(MinorCodes.getMessage(17),
				17,
				CompletionStatus.COMPLETED_NO);
      }
    }
    // Only a context with this id whose credential id reads as 0 is accepted; a matching id with
    // any other credential id is skipped and the scan goes on.
    for (int i = 0; i < hdr.service_context.length; i++) {
      if (hdr.service_context[i].context_id == 1330790656) {
          if (super._orb.AuroraDebug) System.out.println("Found security context");
          byte[] buffer = hdr.service_context[i].context_data;
          GiopInputStream input = (GiopInputStream)super._orb.newGiopInputStream(buffer);
          if (CredentialIdHelper.read(input) == 0) {
	    String prop = System.getProperty ("ALLOW_NON_SSL_CREDENTIAL");
	    // A credential on a non-SSL connection is refused with minor code 5, unless the system
	    // property ALLOW_NON_SSL_CREDENTIAL equals TRUE ignoring case; for example "true" allows
	    // it.
	    if (!VCListener.isSSLConnection () && (prop == null || !prop.equalsIgnoreCase ("TRUE"))) {
	      throw new NO_PERMISSION (MinorCodes.getMessage(5),
				       5, CompletionStatus.COMPLETED_NO);
	    }

	    if (!LoginServerImpl.authenticate(SecurityContextHelper.read(input))) {
	      throw new NO_PERMISSION(MinorCodes.getMessage(4),
				      4,
				      CompletionStatus.COMPLETED_NO);
	    }
	    return;
          }
      }
    }

    if (super._orb.AuroraDebug) System.out.println("No security context");
    // Used only when no certificate and no accepted security context authenticated the caller.
    LoginServerImpl.authenticateDefault();
  }

  /**
   * The reply header starts as NO_EXCEPTION, and later steps change its status. Every
   * SystemException raised in the inner try, including those from authenticate, is encoded as a
   * SYSTEM_EXCEPTION reply instead of escaping. The only early return is the location-forward
   * path, and the finally block still clears the thread info there.
   */
  protected void doRequest(GiopMessage message, ServerThreadInfo threadInfo) {
    RequestHeader request = (RequestHeader)message.operationHeader();

    if (super._orb.debug)
      super._orb.println("Read: " + request);

    // When call_recreate is true, the interceptor chain is rebuilt for the peer's profile before
    // each request.
    if (!ORB.call_recreate())
    {
      // Do nothing
    }
    else
    {
      TaggedProfile profile =  super._connection.connection().getPeerProfile();
      ((ChainServerInterceptorFactoryImpl) super._orb.serverInterceptorFactory()).recreate((ChainServerInterceptor) super._interceptor, profile);
    }
    GiopInputStream input = (GiopInputStream)message.buffer();
    boolean byteOrder = input.byteOrder();

    Closure closure = null;
    org.omg.CORBA.Object target = null;
    ReplyHeader reply = new ReplyHeader(EMPTY_SERVICE_CONTEXT,
					request.request_id,
					ReplyStatusType.NO_EXCEPTION);
    GiopOutputStream output = null;
    int replyDataOffset = 0;

    try
    {
      try
      {
        // These thread-local fields let authenticate and the skeleton code reach the caller's
        // principal, connection and adapter; the finally block resets all of them to null.
        threadInfo.principal = (byte[])request.requesting_principal;
        threadInfo.connection = super._connection.connection();
        threadInfo.adapter = super._adapter;

        authenticate(request);

        threadInfo.target = target = getObject(request.object_key);

        // Fallback for an unknown key: a key whose text starts with the InitialReferences
        // connect-data prefix is looked up again as the key "INIT".
        if (target == null) {
          final byte[] objectKey = "INIT".getBytes();
          String objStr = new String(request.object_key);
          if (objStr.startsWith("ORCL(CONNECT_DATA=(REP_ID=IDL:CORBA/InitialReferences")) {
            threadInfo.target = target = getObject(objectKey);
          }
        }

        // A DSI dispatcher is unwrapped so the interceptor and the reply path see the real
        // servant, while target keeps the dispatcher.
        if (target instanceof DynamicImplementationDispatcher)
          threadInfo.target = ((DynamicImplementationDispatcher) target).getObject();

        if (super._interceptor != null)
        {
          closure = new Closure();

          ObjectHolder obj = new ObjectHolder(threadInfo.target);
          InputStream istr = null;

          // Hand the interceptor the stream positioned at the data offset, then restore that offset
          int dataOffset = input.dataOffset();
          input.offset(dataOffset);
          istr = super._interceptor.receive_request(request, obj, input, closure);
          if (istr != null)
          {
            if (!(istr instanceof GiopInputStream))
              throw new INTERNAL(MinorCodes.getMessage(6),
                                 6,
                                 CompletionStatus.COMPLETED_MAYBE);
            input = (GiopInputStream)istr;
          }

          // The offset is reset again after the call, so that either the original stream or a
          // replacement one from the interceptor starts at the request body.
          input.offset(dataOffset);

          // The interceptor may redirect the request through obj, but it may only redirect to a
          // Skeleton.
          if (threadInfo.target != obj.value)
          {
            if (!(obj.value instanceof Skeleton))
              throw new OBJECT_NOT_EXIST();

            threadInfo.target = target = obj.value;
          }
          if (target == null)
            throw new OBJECT_NOT_EXIST();

          // A target that is not local is answered with a LOCATION_FORWARD reply carrying its IOR.
          // Oneway requests get no reply at all.
          if (!super._orb.getDelegate(target).is_local(target))
          {
            if (request.response_expected)
            {
              reply.reply_status = ReplyStatusType.LOCATION_FORWARD;
              StubDelegate stubDelegate = (StubDelegate)super._orb.getDelegate(target);
              output = (GiopOutputStream)super._connection.createReply(reply, byteOrder);
              replyDataOffset = output.offset();
              IORHelper.write(output, ((Delegate)stubDelegate).ior(target));

              prepareAndSendReply(request, reply, target, output, replyDataOffset, closure);
            }
            return;
          }
        }

        if (target != null && target instanceof Skeleton)
        {
          try
          {
            if (super._orb.debug)
              super._orb.println("Skeleton: " + target);

            SkeletonDelegate skeletonDelegate = (SkeletonDelegate)super._orb.getDelegate(target);

            output = (GiopOutputStream)super._connection.createReply(reply, byteOrder);
            replyDataOffset = output.offset();

            output.request(request);
            // Returns true when the skeleton wrote a user exception into output; the reply status
            // is updated only after the byte-order check.
            boolean userException = skeletonDelegate.execute((Skeleton)target, request, input, output);

            // if the skeleton switched the byte order of the output buffer,
            // patch the byte-order flag and re-write the reply header

            if (output.byteOrder() != byteOrder)
            {
              int saveOffset = output.offset();
              // Offset 6 is the flags octet of the 12-byte GIOP message header, whose low bit is
              // the byte order.
              output.offset(6);
              output.write_octet((byte)(output.byteOrder() ? 1 : 0));
              // The reply header begins right after the 12-byte message header and was encoded in
              // the old byte order, so it is rewritten.
              output.offset(12);
              ReplyHeaderHelper.write(output, reply);
              output.offset(saveOffset);
            }

            if (userException)
              reply.reply_status = ReplyStatusType.USER_EXCEPTION;
          }
          catch (SystemException e)
          {
            // Rethrown unchanged so the outer handler encodes it; only non-CORBA throwables are
            // turned into UNKNOWN with minor code 16.
            throw e;   // re-raise exception
          }
          catch (Throwable e)
          {
            /*
             An UNKNOWN exception is always returned to the client on an
             unexpected internal server error, but the stack trace is dumped on the server console.
             */

            SystemException se = new UNKNOWN(MinorCodes.getMessage(16),
                                             16, CompletionStatus.COMPLETED_MAYBE);

            super._orb.printStream().println("VisiBroker for Java runtime caught exception:");
            e.printStackTrace(super._orb.printStream());

            throw se;
          }
        }
        else
          throw new OBJECT_NOT_EXIST();

      }
      catch (SystemException e)
      {
        // The client always gets the exception; only the server-side logging depends on a warn
        // level above 1.
        if (super._orb.warn > 1)
        {
          super._orb.println("Sending exception to client: " + e);
          e.printStackTrace(super._orb.printStream());
        }
        reply.reply_status = ReplyStatusType.SYSTEM_EXCEPTION;
        // The failure may have happened before any reply stream existed, for example in
        // authenticate or getObject.
        if (output == null)
        {
          output = (GiopOutputStream)super._connection.createReply(reply, byteOrder);
          replyDataOffset = output.offset();
        }
        // Rewinding to the data offset overwrites any partial results the skeleton wrote with the
        // exception body.
        output.offset(replyDataOffset);
        SE.write(output, e);
      }

      if (request.response_expected)
      {
        prepareAndSendReply(request, reply, threadInfo.target, output, replyDataOffset, closure);
      }
    }
    finally
    {
      // request_completed is skipped when no target was ever set, for example when authentication
      // failed.
      if (super._interceptor != null && threadInfo.target != null)
        super._interceptor.request_completed(request, threadInfo.target, closure);
      threadInfo.target = null;
      threadInfo.principal = null;
      threadInfo.connection = null;
      threadInfo.adapter = null;
    }
  }

  /**
   * Fast path: if the key bytes match the cached key, the user id is unchanged and the adapter
   * still maps the key to the cached skeleton, that skeleton is reused. For example, the same key
   * seen under user 5 and then user 7 forces a new lookup. A key that toObjectId cannot convert
   * returns null and leaves the cache as it was. The method is synchronized because it reads and
   * writes shared superclass fields.
   */
  protected synchronized org.omg.CORBA.Object getObject(byte objectKey[]) {
    boolean equal = false;
    if (objectKey.length == super._objectKey.length) {
      equal = true;
      // Compares the bytes from last to first and stops at the first mismatch.
      for  (int i = super._objectKey.length - 1;  i >= 0;  i--) {
        if (objectKey[i] !=  super._objectKey[i]) {
          equal = false;
          break;
        }
      }
    }

    int userId = ((VCIiopConnection)super._connection.connection()).userId();
    // Even when the bytes match, the adapter is asked again, so a skeleton that has been replaced
    // in the adapter is detected.
    if (equal && (validatedSchema != userId || super._adapter.getSkeleton(super._orb.toObjectId(objectKey)) != super._skeleton)) {
      equal = false;
    }
    if (!equal) {
      ObjectId objectId = super._orb.toObjectId(objectKey);
      if (objectId == null) {
        return null;
      }
      super._objectKey = objectKey;
      super._skeleton = super._adapter.getSkeleton(objectId);
      validatedSchema = userId;
    }
    return  super._skeleton;

  }

  /**
   * The reply header was encoded with NO_EXCEPTION when the stream was created, so any exception
   * status must be written over it at offset 12 before sending. This happens on both the
   * interceptor branch and the plain branch.
   */
  protected void prepareAndSendReply(RequestHeader request, ReplyHeader reply, org.omg.CORBA.Object target,
                                     GiopOutputStream output, int dataOffset, Closure closure)
  {
    if (super._interceptor != null && target != null)
    {
      // The checks below read reply itself, so they see only changes the interceptor makes to that
      // same header object.
      ReplyHeaderHolder tmpHdr = new ReplyHeaderHolder(reply);
      super._interceptor.prepare_reply(request, tmpHdr, target, closure);

      if (reply.reply_status == ReplyStatusType.USER_EXCEPTION ||
          reply.reply_status == ReplyStatusType.SYSTEM_EXCEPTION)
      {
        int saveOffset = output.offset();
        output.offset(12);
        ReplyHeaderHelper.write(output, reply);
        output.offset(saveOffset);
      }

      Environment env = super._orb.create_environment();

      // The repository id is read from the start of the exception body, and the stream is then
      // rewound so the interceptor gets the whole exception including that id.
      if (reply.reply_status == ReplyStatusType.USER_EXCEPTION)
      {
        UserException e = new UserException();
        GiopInputStream exceptionInput = (GiopInputStream)output.create_input_stream();
        exceptionInput.offset(dataOffset);
        e.repository_id = exceptionInput.read_string();
        exceptionInput.offset(dataOffset);
        e.exception_data = exceptionInput;
        env.exception(e);
      }
      else if (reply.reply_status == ReplyStatusType.SYSTEM_EXCEPTION)
      {
        GiopInputStream exceptionInput = (GiopInputStream)output.create_input_stream();
        exceptionInput.offset(dataOffset);
        env.exception(SE.read(exceptionInput));
      }

      int saveOffset = output.offset();
      // The interceptor may return a replacement GIOP stream, which is bound to the request. A
      // null return means the original stream is kept, with its write offset restored.
      OutputStream ostr = super._interceptor.send_reply(request, reply, target, output, env, closure);
      if (ostr != null)
      {
        if (!(ostr instanceof GiopOutputStream))
          throw new INTERNAL(MinorCodes.getMessage(7),
                             7,
                             CompletionStatus.COMPLETED_MAYBE);
        output = (GiopOutputStream)ostr;
        output.request(request);
      }
      else
        output.offset(saveOffset);
    }
    else
    {
      if (reply.reply_status == ReplyStatusType.USER_EXCEPTION ||
          reply.reply_status == ReplyStatusType.SYSTEM_EXCEPTION)
      {
        int saveOffset = output.offset();
        output.offset(12);
        ReplyHeaderHelper.write(output, reply);
        output.offset(saveOffset);
      }
    }

    try
    {
      // When sending fails, the interceptor is told through send_reply_failed and the exception is
      // rethrown to doRequest.
      super._connection.send_message(output);
    }
    catch (SystemException e)
    {
      if (super._interceptor != null && target != null)
      {
        Environment env = super._orb.create_environment();
        env.exception(e);
        super._interceptor.send_reply_failed(request, reply, target, env, closure);
      }
      throw e;
    }
  }

  /**
   * Reads under the connection lock so the liveness check and the read are not interleaved with
   * other users of the connection. It returns null when the peer is no longer alive.
   */
  public Object readMessage(com.valrovio.vbroker.orb.ThreadLocal tls) {
    synchronized (super._connection) {
      if (super._connection.connection().isPeerAlive()) {
        return  super.readMessage(tls);
      }
      else  {
        return  null;
      }
    }
  }
}
