package oracle.aurora.jts.orb_dep;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.DefaultClientInterceptor;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.ORB;

import oracle.aurora.jts.AuroraTransactionService;
import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.InputStream;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.CosTransactions.PropagationContextHolder;

/**
 * Client interceptor which attaches the current transaction context to outgoing
 * requests and hands transaction context found in replies to the transaction service.
 */
public class ClientInterceptor extends DefaultClientInterceptor
{

   /**
    * Stays null with the no-argument constructor. Both hooks use it to build GIOP streams, so the
    * ORB constructor is needed once a context is present.
    */
   ORB _orb = null;

   public ClientInterceptor() { }

   public ClientInterceptor(org.omg.CORBA.ORB orb)
   {
     _orb = (com.valrovio.vbroker.orb.ORB)orb;
   }

   /**
    * If there is a JTS transaction context, then send it to the server-side.
    */
   public void prepare_request (RequestHeaderHolder hdr, Closure _next_closure)
    {
      // The holder stays null when there is no transaction service or no current context. The
      // request then goes out unchanged.
      PropagationContextHolder holder = new PropagationContextHolder();
      try {
        ((AuroraTransactionService)TS.getTS()).sending_request(hdr.value.request_id, holder);
          }
        catch (NoTransactionServiceException e)
	  {
            // ignore.
	  }

       // if no transaction context then return
      if (holder.value == null) return;

	// The service context list grows by one, with existing entries kept in front. For example, 2
	// entries give a new array of 3 with ours at index 2. An empty list gives an array of 1 with
	// ours at index 0.
	int contextListLength = hdr.value.service_context.length;
        if (contextListLength > 0)
        {
          ServiceContext[] tempList = hdr.value.service_context;
          hdr.value.service_context = new ServiceContext[contextListLength + 1];
          System.arraycopy(tempList, 0, hdr.value.service_context, 0, contextListLength);
        }
        else
        {
          hdr.value.service_context = new ServiceContext[1];
        }

         // The context is encoded into a stream of its own, and those bytes become the
         // context_data.
         GiopOutputStream _str = (GiopOutputStream) _orb.newGiopOutputStream();
         holder._write(_str);
         byte[] buffer = _str.toByteArray();

          hdr.value.service_context[contextListLength] = new ServiceContext();
          // Id 0 marks this entry. receive_reply and the server interceptor look only for id 0.
          hdr.value.service_context[contextListLength].context_id = 0;
          hdr.value.service_context[contextListLength].context_data = buffer;
     }

    /**
     * If the server has sent back transaction context information then take it out
     * and tell the txn manager about it. Always returns null.
     */
    public InputStream receive_reply(ReplyHeader hdr, InputStream buf, Environment env,
				     Closure _next_closure)
     {
       // Only the first entry with id 0 is decoded; later ones are ignored. Null is returned
       // whether or not one is found.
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
              ((AuroraTransactionService) TS.getTS()).received_reply(hdr.request_id, cxt, env);
             }
	    catch (NoTransactionServiceException e) { e.printStackTrace(); }

	    // No InputStream is built to be handed back to the ORB.
	    return null;
	  }
       }

       return null;

     }

}
