package oracle.aurora.jts.server;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.DefaultServerInterceptor;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.GiopOutputStreamImpl;
import com.valrovio.vbroker.orb.ORB;

import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.CosTransactions.PropagationContextHolder;

public class ServerInterceptor extends DefaultServerInterceptor
{
   ORB _orb = null;
   /**
    * Eight bytes is the largest CDR primitive alignment.
    */
   final int MAX_ALIGNMENT = 8;

   public ServerInterceptor() { }

   public ServerInterceptor(org.omg.CORBA.ORB orb)
   { _orb = (com.valrovio.vbroker.orb.ORB)orb; }

   public void prepare_reply (RequestHeader req, ReplyHeaderHolder rep,
			      org.omg.CORBA.Object target,
			      Closure _next_closure)
     {
      // Filled by sending_reply. It stays null when there is no transaction service or no context.
      PropagationContextHolder holder = new PropagationContextHolder();
      try {
	 ((AuroraTransactionService)TS.getTS()).sending_reply(rep.value.request_id, holder);
	}
      catch (NoTransactionServiceException e) { }

      // no transaction context is sent back with a user/system exception
      if  (rep.value.reply_status == ReplyStatusType.USER_EXCEPTION || rep.value.reply_status == ReplyStatusType.SYSTEM_EXCEPTION)
      ;

      else
	if (holder.value != null)
	 {
        // Grows the list by one exactly as the client interceptor does, with the new entry at
        // index contextListLength.
        int contextListLength = rep.value.service_context.length;
        if (contextListLength > 0)
        {
          ServiceContext[] tempList = rep.value.service_context;
          rep.value.service_context = new ServiceContext[contextListLength + 1];
           System.arraycopy(tempList, 0, rep.value.service_context, 0, contextListLength);
        }
        else
        {
          rep.value.service_context = new ServiceContext[1];
        }

	  GiopOutputStream _str = (GiopOutputStream) _orb.newGiopOutputStream();
          holder._write(_str);
          // context_id and the data's length add 8 bytes; padding the data to a multiple of 8
          // keeps the reply body at the alignment it was written at.
          int align = (MAX_ALIGNMENT - _str.offset() % MAX_ALIGNMENT) % MAX_ALIGNMENT;

          if( align != 0 )
          {
            byte[] bar = new byte[align];
            ((OutputStream)_str).write_octet_array(bar, 0, align);
	  }


          byte[] buffer = _str.toByteArray();
          rep.value.service_context[contextListLength] = new ServiceContext();
          // Id 0, the value the client's receive_reply looks for.
          rep.value.service_context[contextListLength].context_id = 0;
          rep.value.service_context[contextListLength].context_data = buffer;
          }

      }


    /**
     * If the request carries transaction context information then take it out
     * and tell the txn manager about it. Always returns null.
     */
    public InputStream receive_request(RequestHeader hdr, ObjectHolder object,
				       InputStream buf, Closure _next_closure)
     {

	// Only the first entry with id 0 is decoded. Null is returned either way.
	for (int i = 0; i < hdr.service_context.length; i++)
    {
	 if (hdr.service_context[i].context_id != 0) continue;
	 else // its a context id sent by us
	  {
	    byte buffer[] = hdr.service_context[i].context_data;

	    GiopInputStream in = (GiopInputStream)_orb.newGiopInputStream(buffer);
	    PropagationContext  cxt = PropagationContextHelper.read(in);
            try
             {
              ((AuroraTransactionService) TS.getTS()).received_request(hdr.request_id, cxt);

             }
	    catch (NoTransactionServiceException e) { e.printStackTrace(); }

	    // No InputStream is built to be handed back to the ORB.
	    return null;
	  }
       }

      return null;
     }


    /**
     * Rebuilds the reply buffer: the first 12 bytes of the original buffer,
     * then the given reply header, then the original reply data.
     */
    public OutputStream send_reply(RequestHeader reqhdr, ReplyHeader repHdr, org.omg.CORBA.Object object,
                                    OutputStream buf, Environment _environment,
                                    Closure _next_closure)

     {
         // buf must be a GiopOutputStreamImpl, because its offsets and raw bytes are read
         // directly.
         GiopOutputStreamImpl ostr = (GiopOutputStreamImpl)buf;
         int start = ostr.dataOffset();
	 int end = ostr.offset();
         // limit is the body length after the original reply header. For example, dataOffset 40
         // and offset 100 copy 60 bytes.
         int limit = end - start;

         // The byte order must be copied before anything is written, so the new header matches the
         // copied bytes.
         GiopOutputStreamImpl  tmpOut = (GiopOutputStreamImpl)(Object)_orb.newGiopOutputStream();
         byte[] orgBytes = ostr.bytes();

         // initialise byte order.
         tmpOut.byteOrder(ostr.byteOrder());
         // write the message type and size
         tmpOut.write_octet_array(orgBytes,0,12);
         // write our new sized header
         ReplyHeaderHelper.write(tmpOut,repHdr);
         tmpOut.write_octet_array(orgBytes, start, limit);

      // The rebuilt stream is returned to take the place of buf.
      return tmpOut;

    }


}
