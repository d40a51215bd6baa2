/*
 * Lists the same bindings as its parent but resolves each entry through the session context, so
 * each pair returned carries the bound object itself and not only a class name.
 */
package oracle.aurora.jndi.sess_iiop;

import javax.naming.NameClassPair;
import javax.naming.NamingException;

import org.omg.CosNaming.Binding;

public class SessionFullBindingEnumeration extends SessionBindingEnumeration {

  public SessionFullBindingEnumeration (SessionCtx ctx) {
    super (ctx) ;
  }

  protected NameClassPair mapBinding (Binding binding) throws NamingException {

    Object       obj  = _ctx._resolve (binding.binding_name);
    String       name = (SessionNameParser.cosNameToString (binding.binding_name));
    
    NameClassPair ncp = new javax.naming.Binding (name, obj);
    
    return ncp;
  }
}
