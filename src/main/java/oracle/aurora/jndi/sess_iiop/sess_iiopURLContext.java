/*
 * Serves as the root context for sess_iiop names, with a table from first name components to
 * service contexts or plain objects. trim strips the "sess_iiop:" root and leading empty parts
 * from each name. A name of one component is then handled in this table, and a longer name goes to
 * the context for its first component with the rest. Looking up an unknown first component creates
 * a ServiceCtx from that name and records it under several keys. Access to the table is guarded by
 * its own lock, and service creation also by the lock on this.
 */
package oracle.aurora.jndi.sess_iiop;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

import oracle.aurora.jndi.orb_dep.Orb;

/**
 *  A URLContext for resolving to iiop namespaces outside of the one for this process.
 *
 */
public class sess_iiopURLContext implements sess_iiopContext 
{
  /**
   * Supplies the messages of the exceptions thrown for empty names and for service values passed
   * to bind.
   */
  private static ResourceBundle resMessages = ResourceBundle.getBundle("oracle.aurora.jndi.sess_iiop.Messages");
  protected Hashtable env;
  protected Hashtable bindings; // top-level names mapped to bound objects and service contexts

  private static Orb __orb = new Orb();// created once for the class
  final SessionNameParser parser = new SessionNameParser();
  
  public final static String DEFAULT_SERVICE = "default";
  public final static String THIS_SERVER     = "thisServer";

  public final static String SERVER_PORT     =
    "oracle.aurora.server.ORB.LISTENING_PORT";
  public final static String SERVER_CONTEXT  =
    "oracle.aurora.server.ORB.INITIAL_CONTEXT";

  /**
   * Works on a copy of the passed environment, so later changes to the caller's table are not seen
   * here.
   */
  sess_iiopURLContext (Hashtable _env) {
    this.bindings = new Hashtable (5, (float).75);
    this.env = (Hashtable)_env.clone();

    // if we're server code, add this server to the Context, using
    // the LISTENING_PORT system property; without it nothing is added.
    if (!SessionCtx.inServer()) return;
    
    String sp =
      System.getProperty(SERVER_PORT);
    if (sp == null) return;
    Short prop = Short.valueOf(sp);
    short port = prop.shortValue();
    try {
      // With a local address A and port 2481, the service name is "A:2481", a single component
      // because it has no slash.
      String localHost = java.net.InetAddress.getLocalHost().getHostAddress();
      ServiceCtx thisService = 
	bindNewService(parser.parse(localHost + ":" + port));
      // The new service's initial context is this server's session context, and the service is
      // also bound under THIS_SERVER besides the keys bindNewService adds.
      thisService.bindInitialContext(SessionCtx.thisContext());
      bindings.put(THIS_SERVER, thisService);
    } catch (Exception e) {
      System.out.println("Exception during initialization of this session's default service");
      e.printStackTrace();
    }
  }

  public Object _lookup(String n) throws NamingException {
    return _lookup(parser.parse(n));
  }

  /**
   * Returns this for an empty name and the first component's context for a one-part name;
   * otherwise that context's _lookup resolves the rest.
   */
  public Object _lookup(Name n) throws NamingException {
    n = trim(n);

    // this occurs if the remaining name one segment after stripping the root.
    // I.e., its okay
    if (n.size() == 0)
      return this;

    try {
      sess_iiopContext ctx = null;

      // Checking and creating under the lock on this means two threads that miss the same name do
      // not both create a service; bindNewService also locks this, which the same thread may
      // reenter.
      synchronized(this) {
        synchronized(bindings) {
          ctx  = (sess_iiopContext) bindings.get(n.get(0));
        }

        if (ctx == null) {
          ctx = bindNewService(n);
        }
      }
      
      return ((n.size() == 1) ? ctx : ctx._lookup(n.getSuffix(1)));

    } catch (ClassCastException cce) {
      // Reached when the entry for the first component is not a sess_iiopContext.
      throw new NotContextException(n.toString());
    }
  }

  // **********************************************************
  // Context methods
  // **********************************************************
  public Object addToEnvironment(String propName, Object propVal) throws NamingException {
    // Returns the previous value of the property, or null if it had none.
    return env.put(propName, propVal);
  }

  public void bind(String n, Object obj) throws NamingException {
    bind(parser.parse(n), obj);
  }

  /**
   * A one-component name is stored in this table directly; for a longer name the first component's
   * context binds the rest.
   */
  public void bind(Name n, Object obj) throws NamingException {
    n = trim(n);
    if (n.size() == 0)
      throw new InvalidNameException(resMessages.getString("NAME_IS_EMPTY"));
    
    // bind a Service from a string
    if (n.size() == 1) {
      // ServiceCtx values are refused here; services enter the table only through bindNewService
      // and the constructor.
      if (obj instanceof ServiceCtx) {
	throw new NotContextException(resMessages.getString("ONLY_SERVICES"));
      } else {
        synchronized(bindings) {
          bindings.put(n.get(0), obj);
        }
      }
    } else {
      try {
	// _lookup creates a new service if the first component is unbound, so the binding then goes
	// into that new service.
	Context enclosingCtx = (Context) _lookup(n.getPrefix(1));
        enclosingCtx.bind(n.getSuffix(1), obj);
	return;
      } catch (ClassCastException ce) {
	throw new NotContextException(n.get(0));
      }
    }

    return;
  }

  /**
   * Example: a name starting with "h:2481" creates one ServiceCtx, stored under "h:2481" and under
   * its ServiceId string, and also as DEFAULT_SERVICE if the table was empty.
   */
  private synchronized ServiceCtx bindNewService(Name n) throws InvalidNameException, CommunicationException {
    ServiceId serviceID = new ServiceId(n);
    ServiceCtx serviceNC = new ServiceCtx(env, serviceID);

    synchronized(bindings) {
      // The first service created becomes the default, and later services never replace it here.
      if (bindings.size() == 0)
        bindings.put(DEFAULT_SERVICE, serviceNC);
      bindings.put(serviceID.toString(), serviceNC);
      bindings.put(n.get(0), serviceNC);
    }

    return serviceNC;
  }

  /**
   * Every value that is a Context is closed. Afterwards env and bindings are null, so this context
   * cannot be used again.
   */
  public void close() throws NamingException {
    // The same ServiceCtx can be bound under several keys, so it may be closed more than once.
    synchronized(bindings) {
      Enumeration closeElts = bindings.elements();
      while (closeElts.hasMoreElements()) {
	Object closeElt = closeElts.nextElement();
	if (closeElt instanceof Context)
	  ((Context)closeElt).close();// if exc occurs, drop through after releasing monitors
      }
    }

    env = null;
    bindings = null;
  }

  /**
   * Example: name "b" and prefix "a" give "a/b"; if either side is empty the other is returned
   * unchanged.
   */
  public String composeName(String name, String prefix) throws NamingException {
    if (prefix.equals(""))
      return name;
    if (name.equals(""))
      return prefix;
    return prefix + "/" + name;
  }

  public Name composeName(Name name, Name prefix) throws NamingException {
    // Cloning first keeps addAll from changing the caller's prefix.
    Name n = (Name) prefix.clone();
    n.addAll(name);
    return n;
  }

  public Context createSubcontext(String n) throws NamingException {
    return createSubcontext(parser.parse(n));
  }

  public Context createSubcontext(Name n) throws NamingException {
    // The first component goes to _lookup and the rest to that context's createSubcontext; for a
    // one-component name the rest is empty.
    return ((Context)_lookup(trim(n).getPrefix(1))).createSubcontext(trim(n).getSuffix(1));
  }

  public void destroySubcontext(String n) throws NamingException {
    destroySubcontext(parser.parse(n));
  }

  public void destroySubcontext(Name n) throws NamingException {
    n = trim(n);

    if (n.size() == 0)
      throw new InvalidNameException(resMessages.getString("NAME_IS_EMPTY"));

    if (n.size() == 1) {
      try {
	Context ctx = null;

        synchronized(bindings) {
          // The cast comes before the remove, so a non-Context entry stays bound when
          // NotContextException is thrown.
          ctx = (Context)bindings.get(n.get(0));
          bindings.remove(n.get(0));
        }

	// Closing happens outside the table lock, after the entry is already gone.
	if (ctx != null)
	  ctx.close();// if exc, drop through, destroying reference to subcontext
      } catch (ClassCastException ce) {
	throw new NotContextException();
      }
      return;
    }

    // multi-component; strip first & re-call
    try {
      Context enclosingCtx = (Context) _lookup(n.getPrefix(1));
      enclosingCtx.destroySubcontext(n.getSuffix(1));
      return;
    } catch (ClassCastException ce) {
      throw new NotContextException(n.get(0));
    }
  }

  /**
   * Scans every value and compares each with the id through equals.
   */
  private ServiceCtx findService (ServiceId id) {
    synchronized(bindings) {
      Enumeration eltItr = bindings.elements();
      while (eltItr.hasMoreElements()) {
	ServiceCtx nextService = (ServiceCtx) eltItr.nextElement();
	if (nextService.equals(id)) // see equals method on service
	  return nextService;
      }
    }
    
    return null;
  }

  /**
   * Copies the table into a Vector under its lock, so later table changes do not affect the
   * returned enumeration; a service bound under three keys appears three times.
   */
  private Enumeration getBindings() {
    Vector b = null;

    synchronized(bindings) {
      b = new Vector(bindings.size());
      Enumeration keys = bindings.keys();
      while(keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        Object obj = bindings.get(key);
        b.addElement(new Binding(key, obj));
      }
    }

    return b.elements();
  }

  public Hashtable getEnvironment() throws NamingException {
    return env;
  }

  public String getNameInNamespace() throws NamingException {
    throw new OperationNotSupportedException("Cannot retreive full name");
  }

  public NameParser getNameParser(String n) throws NamingException {
    return (NameParser)parser;
  }

  public NameParser getNameParser(Name n) throws NamingException {
    return (NameParser)parser;
  }

  /**
   * Returns full bindings with their objects, the same as listBindings.
   */
  public NamingEnumeration list(String n) throws NamingException {
      return listBindings(n);
  }

  public NamingEnumeration list(Name n) throws NamingException {
      return listBindings(n);
  }

  public NamingEnumeration listBindings(String n) throws NamingException {
    return listBindings(parser.parse(n));
  }

  /**
   * An empty name lists this table; otherwise the first component's context lists the remaining
   * name.
   */
  public NamingEnumeration listBindings(Name n) throws NamingException {
    n = trim(n);

    if (n.size() == 0)
      return new BindingEnumeration(getBindings());

    try {
      Context ctx = (Context)_lookup(n.getPrefix(1));

      return ctx.listBindings(n.getSuffix(1));

    } catch (ClassCastException cce) {
      throw new NotContextException(n.toString());
    }
  }

  public Object lookup(String n) throws NamingException {
    return lookup(parser.parse(n));
  }

  /**
   * Unlike _lookup, any Context entry is accepted here, not only a sess_iiopContext.
   */
  public Object lookup(Name n) throws NamingException {
    n = trim(n);
    // this occurs if the remaining name one segment after stripping the root.
    // I.e., its okay
    if (n.size() == 0)
      return this;

    try {
      Context ctx = null;

      // As in _lookup, the miss check and the creation of the new service happen under the
      // locks on this and bindings.
      synchronized(this) {
        synchronized(bindings) {
          ctx  = (Context) bindings.get(n.get(0));
          if (ctx == null) {
            ctx = bindNewService(n);
          }
        
        }
      }

      if (n.size() == 1) {
      	return ctx;
      } else
      	return ctx.lookup(n.getSuffix(1));

    } catch (ClassCastException cce) {
      throw new NotContextException(n.toString());
    }
  }

  /**
   * Links get no special handling; this is the same as lookup.
   */
  public Object lookupLink(String n) throws NamingException {
    return lookup(n);
  }

  public Object lookupLink(Name n) throws NamingException {
    return lookup(n);
  }

  public void rebind(String n, Object obj) throws NamingException {
    rebind(parser.parse(n), obj);
  }

  /**
   * Follows the same path as bind; for one component the put replaces any earlier value under that
   * name.
   */
  public void rebind(Name n, Object obj) throws NamingException {
    n = trim(n);
    
    if (n.size() == 0)
      throw new InvalidNameException(resMessages.getString("NAME_IS_EMPTY"));
    
    // bind a Service from a string
    if (n.size() == 1) {
      if (obj instanceof ServiceCtx)
	throw new NotContextException(resMessages.getString("ONLY_SERVICES"));
      else {
        synchronized(bindings) { // always binds since table
          bindings.put(n.get(0), obj);
        }
      }
    }
    else {
      try {
	Context enclosingCtx = (Context) _lookup(n.getPrefix(1));
        enclosingCtx.rebind(n.getSuffix(1), obj);
	return;
      } catch (ClassCastException ce) {
	throw new NotContextException(n.get(0));
      }
    }
  }

  public Object removeFromEnvironment(String propName) throws NamingException {
    return env.remove(propName);
  }

  public void rename(String oldName, String newName) throws NamingException {
    rename(parser.parse(oldName), parser.parse(newName));
  }

  /**
   * Binds the object under the new name before unbinding the old one, so if bind fails the old
   * binding stays.
   */
  public void rename(Name oldName, Name newName) throws NamingException {
    oldName = trim(oldName);
    newName = trim(newName);

    if ((oldName.size() == 0) || (newName.size() == 0))
      throw new InvalidNameException(resMessages.getString("ONE_OR_BOTH_NAMES_EMPTY"));

    Object object = _lookup(oldName);// in case lookup returns object, binds work (below)

    bind(newName, object);
    unbind(oldName);

    return;
  }

  /**
   * Replaces env with a copy of _env and returns this for the factory to hand out; the bindings
   * table is kept.
   */
  public sess_iiopURLContext setEnv(Hashtable _env) {
    this.env = (Hashtable)_env.clone();
    return this;
  }
  
  private Name trim(Name n) throws NamingException {
    if (n.size() == 0)
      return n;
    
    // strip the scheme root and any leading empty components
    if ((n.get(0)).equals("sess_iiop:"))
      n = n.getSuffix(1);
    
    while ((n.size() > 0) && ((n.get(0)).equals("")))
      n = n.getSuffix(1);

    return n;
  }

  public void unbind(String n) throws NamingException {
    unbind(parser.parse(n));
  }

  /**
   * A one-component name is removed from the table with no error if absent; a longer name goes to
   * the first component's context.
   */
  public void unbind(Name n) throws NamingException {
    n = trim(n);

    if (n.size() == 0)
      throw new InvalidNameException(resMessages.getString("NAME_IS_EMPTY"));

    if (n.size() == 1) {
      synchronized(bindings) {
        bindings.remove(n.get(0));
      }
      return;
    }

    try {
      Context enclosingCtx = (Context) _lookup(n.getPrefix(1));
      enclosingCtx.unbind(n.getSuffix(1));
      return;
    } catch (ClassCastException ce) {
      throw new NotContextException(n.get(0));
    }
  }
}
