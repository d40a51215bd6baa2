package oracle.aurora.jndi.sess_iiop;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;
import javax.naming.spi.ResolveResult;

/**
 * ObjectFactory for the iiop namespace.
 *
 */

public class sess_iiopURLContextFactory implements ObjectFactory {
    // *-- one shared URLContext per process; its environment is replaced on each request.
    private static sess_iiopURLContext jesusNut;    // static: the JDK keeps URL context factories only weakly
    
    /**
     * A null _urlInfo returns the one shared context with its env replaced by a copy of _env, so
     * all such callers share its bindings. The class lock is held so only one context is
     * created.
     */
    public synchronized Object getObjectInstance(Object _urlInfo, Name name, 
						 Context context, 
						 Hashtable _env) throws Exception {
	if (_urlInfo == null) {
	    synchronized (sess_iiopURLContextFactory.class) {
	    if (jesusNut == null)
		jesusNut = new sess_iiopURLContext(_env);
	    
	    return (jesusNut.setEnv(_env));
	    }
	} else if (_urlInfo instanceof String) {
	    return (getUsingURL((String)_urlInfo, _env));
	} else if (_urlInfo instanceof String[]) {
	    return (getUsingURLs((String [])_urlInfo, _env));
	} else
	    throw new IllegalArgumentException("iiopURLContextFactory.getObjectInstance: argument must be an iiop URL String or array of iiop URLs");
    }
    
    static Context getUsingURL(String url, Hashtable _env) 
	throws NamingException {
	ResolveResult res = getUsingURLIgnoreRest(url, _env);
	Context ctx = (Context)res.getResolvedObj();
	// The remaining name is resolved in the resolved context, which is then closed. The target
	// must be a Context.
	Object target = ctx.lookup(res.getRemainingName());
	ctx.close();
	return (Context) target;
    }
    
    // *-- Takes an url-first format
    // *-- syntax: iiop://[host[:port]]/[initial-ref]/[name]/[*]
    // *-- the URL is split into its parts, but no resolution is done; always returns null.
    static ResolveResult getUsingURLIgnoreRest (String external_form, 
						Hashtable this_context_env)	
	throws NamingException {
	
	int prevSlash = external_form.indexOf("://") + 3;
	int portColon = external_form.indexOf(':', prevSlash);// first ':' since ':' separates host from port. (skip over ":" in "iiop://")
	int name_slash= external_form.indexOf('/', prevSlash);// delimits host(:port) from [initial/]names

	String dn     = (name_slash >= 0) ? external_form.substring(name_slash+1): "";
	String host   = null;
	int    port   = -1;

	// A colon after the first slash belongs to the name, not the port. A non-numeric port throws
	// NumberFormatException.
	if (portColon >= 0 && (portColon < name_slash || name_slash < 0)) {
	    host     = external_form.substring(prevSlash, portColon);
	    int eop  = (name_slash >= 0) ? name_slash : external_form.length();
	    port     = Integer.parseInt(external_form.substring(portColon+1, eop));
	} else {
	    host     = (name_slash >= 0) ? external_form.substring(prevSlash, name_slash): external_form.substring(prevSlash);
	    port     = -1;
	}
	return null;
    }
    
    /**
     * URLs are tried in order and the first that resolves is returned. A NamingException moves on
     * to the next URL. An empty array, or no success, gives null.
     */
    private static Context getUsingURLs(String[] urls, Hashtable _env) {
	for (int i = 0; i < urls.length; i++) {
	    try {
		return getUsingURL(urls[i], _env);
	    } catch (NamingException e) {
		//ignore and try next
	    }
	}
	return null;
    }
}
