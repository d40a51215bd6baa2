/*
 * Client-side interceptor that adds security data to each outgoing request. When the static
 * Credential status is true, prepare_request encodes a credential id and a SecurityContext into a
 * GIOP stream. It appends the resulting bytes to the request header as one extra service context.
 * receive_reply looks for one reply context and only logs it. Debug output depends on the debug
 * field.
 */
package oracle.aurora.client;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.RequestHeaderHolder;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.DefaultClientInterceptor;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.ORB;

import java.util.Locale;

import oracle.aurora.AuroraServices.Credential;
import oracle.aurora.AuroraServices.CredentialIdHelper;
import oracle.aurora.AuroraServices.SecurityContext;
import oracle.aurora.AuroraServices.SecurityContextHelper;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.InputStream;

public class OracleClientInterceptor extends DefaultClientInterceptor
{
  boolean debug = false;
  ORB _orb = null;

  OracleClientInterceptor(org.omg.CORBA.ORB orb)
  {
    _orb = (ORB)orb;
  }

  public void exception_occurred(int req_id, 
				 Environment e, 
				 Closure c) 
  { 
    print("exception_occurred");    
    // Printed whether or not debug is on, unlike the print helper.
    System.out.println("  " + e.exception() );	     
  }

  public void prepare_request(RequestHeaderHolder hdr, Closure c) 
  { 
    byte[] ctxData = null;
    byte[] epw = null;
    print("prepare_request");
    print(Credential.getName());
    print("Status = " +Credential.getStatus());
    // With status false, the request goes out with its service contexts unchanged.
    if (Credential.getStatus() == true)
   {
    Locale l = Locale.getDefault();
    SecurityContext scb = new SecurityContext(true, 
				Credential.getName(), 
				Credential.getPassword(),
				Credential.getRole(), 
				l.getLanguage(),
				l.getCountry(),
				l.getVariant());

     GiopOutputStream out = _orb.newGiopOutputStream();
     // The payload is a credential id of 0 followed by the security context, and the order must
     // match the reader on the receiving side.
     CredentialIdHelper.write(out, 0);
     SecurityContextHelper.write(out, scb);
     ctxData = out.toByteArray();

     // The array is grown by one slot and the existing contexts keep their positions; with two
     // existing contexts, a three-slot array is built and the new entry goes at index 2. With
     // none, a one-slot array takes it at index 0.
     int len = hdr.value.service_context.length;
     if (len>0)
     {
     ServiceContext[] backup = hdr.value.service_context; 
     hdr.value.service_context = new ServiceContext[len+1];
     System.arraycopy(backup,0,hdr.value.service_context,0,len);	
     }
     else
     {
      hdr.value.service_context  = new ServiceContext[1];
     }
     //this is a single type of security protocol;
     //for other types increase the size of the array
    hdr.value.service_context[len] = new ServiceContext();
    hdr.value.service_context[len].context_id = 0x4f524100;
    hdr.value.service_context[len].context_data = ctxData;
   }
      

  }

  public void print(String msg)
  {
    if (debug == true)
      System.out.println( "Oracle Client Interceptor : " + msg);    
  }
  
  public void receive_reply(ReplyHeader hdr, InputStream buf, Closure c) 
  { 
    print("receive_reply");   
    
    // Only the first context with this id is used; the scan stops there, and the data is printed
    // as a string only when debug is on.
    for(int i = 0;i<hdr.service_context.length;i++)
    {
      if (hdr.service_context[i].context_id == 0x00001b59)
      {
	byte[] ctxData = hdr.service_context[i].context_data;
	print(new String(ctxData));
	break;
      }
    } 
  }

}
