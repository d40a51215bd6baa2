/*
 * Implements a JNDI context for one service. Its table maps colon-prefixed names to session
 * contexts, alongside any other objects bound under a single component. Each name operation drops
 * leading empty components and then routes. A first component without a colon goes to the default
 * session, which login creates on first need. A colon-prefixed one is looked up in the table, and
 * the rest of the name is handed to that context. Access to the table is synchronized on it. close
 * nulls both the environment and the table, so the context must not be used after close.
 */
package oracle.aurora.jndi.sess_iiop;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

import oracle.aurora.AuroraServices.Credential;
import oracle.aurora.AuroraServices.PublishingContext;
import oracle.aurora.jndi.orb_dep.Orb;

import org.omg.CORBA.ORB;

/*
**
**  Class:	ServiceCtx
**
**  Description:	Represents a URL context as defined by JNDI.  A URL evalautes
**      to a System-generated runtime ID, represented by the SESSION interface.
*/

public class ServiceCtx implements sess_iiopContext {

    private static ResourceBundle resMessages = ResourceBundle.getBundle( "oracle.aurora.jndi.sess_iiop.Messages" );
    /**
     * Identifies the service; equals and hashCode depend only on it, and each session made by
     * createSession receives it.
     */
    private ServiceId id;
    /**
     * A private copy of the constructor's table; addToEnvironment and removeFromEnvironment change
     * only this copy, while getEnvironment hands out the table itself.
     */
    protected Hashtable env;
    /**
     * Keys are name components such as :default, :thisSession or a colon plus a session id, and
     * one session may sit under several keys.
     */
    protected Hashtable bindings = new Hashtable(5, 0.75f);


    /**
     * Shared by every String overload and returned by both getNameParser methods.
     */
    final SessionNameParser parser = new SessionNameParser();

    /**
     * Key under which bindInitialContext stores its session, replacing any earlier one.
     */
    public final static String THIS_SESSION = ":thisSession";
    /**
     * Key of the session that colon-less names are routed to; set only when a session is created
     * into an empty table.
     */
    public final static String DEFAULT_SESSION = ":default";

    // values for k/w "java.naming.security.authentication"
    public static final String NON_SSL_CREDENTIAL = "Credential";
    public static final String NON_SSL_LOGIN = "Login";
    public static final String SSL_CREDENTIAL = "SecureCredential";
    public static final String SSL_LOGIN = "SecureLogin";
    // k/w for client authentication in case of SSL
    public static final String SSL_CLIENT_AUTH = "SslClientAuth";

    // value for k/w SSL_CLIENT_AUTH != null
    public static final Integer SESS_IIOP = new Integer(2); // auth thru sess_iiop over SSL
    public static final Integer IIOP = new Integer(1); // auth thru IIOP over SSL

    public static final String SSL_UNDETERMINED = "Undetermined";  
    // whether server is SSL 3.0 or SSL 2.0

    public static final String SSL_30 = "30";  
    // whether server is SSL 3.0 or SSL 2.0

    public static final String SSL_20 = "20";  
    // whether server is SSL 3.0 or SSL 2.0

    public static final String SSL_30_WITH_20_HELLO =
      "30_WITH_20_HELLO";  // whether server is SSL 3.0 or SSL 2.0

    // values for k/w SSL_CLIENT_AUTH == null
    public static final String UNSECURE_CREDENTIAL = "Credential";
    public static final String UNSECURE_LOGIN = "Login";
    public static final String SECURE_CREDENTIAL = "SecureCredential";
    public static final String SECURE_LOGIN = "SecureLogin";

    public static final String CREDENTIAL_AUTHENTICATION = "Credential";

    /**
     * Starts as its own Integer holding SESS_IIOP's value 2; it is public and non-final, so other
     * code may replace it.
     */
    public static Integer _tpType = new Integer(SESS_IIOP.intValue());

    /**
     * The table is cloned so that later changes by the caller do not reach this context; the clone
     * is shallow and shares the values.
     */
    ServiceCtx (Hashtable _env, ServiceId _id) {
        env = (Hashtable) _env.clone();
        id  = _id;
    }


    /**************************** INHERITED METHODS **********************************/

    public Object _lookup (String string) throws NamingException {
        return _lookup(parser.parse(string) );
    }

    /**
     * Returns sessions and their contents through SessionCtx._lookup without activation, unlike
     * lookup. For example, :s/a calls _lookup(a) on the session under :s, a/b goes to the default
     * session, and an empty name yields this context.
     */
    public Object _lookup (Name name) throws NamingException {
        name = trim( name );
        if( name.size() == 0 ) return this;
        if( name.get( 0 ).indexOf(":") < 0 ) return defaultSession()._lookup( name );
        try {
            Object obj = null;
            synchronized(bindings) {
                obj = bindings.get(name.get(0));
            }
            if( obj == null ) throw new NameNotFoundException( name.get( 0 ) );
            if( name.size() == 1 ) return obj;
            // A non-session value under a longer name fails this cast and is reported as
            // NotContextException.
            return ((SessionCtx) obj)._lookup( name.getSuffix( 1 ) );
        }
        catch( ClassCastException e ) {
            throw new NotContextException( name.toString() );
        }
    }


    /**
     * Returns the previous value or null; Hashtable rejects a null key or value with
     * NullPointerException.
     */
    public Object addToEnvironment (String key, Object value) throws NamingException {
        return env.put( key, value );
    }

    public void bind ( String key, Object value ) throws NamingException {
        bind( parser.parse( key ), value );
    }

    /**
     * A single component stores anything except a SessionCtx. Sessions enter the table only
     * through createSubcontext, login or bindInitialContext. Longer names are passed to the bound
     * context, or, when the first component has no colon, to the default session as in _lookup.
     */
    public void bind (Name name, Object object) throws NamingException {
        name = trim( name );
        if( name.size() == 0 ) throw new InvalidNameException( resMessages.getString("NAME_IS_EMPTY") );
        if( name.size() == 1 ) {
            if( object instanceof SessionCtx ) throw new NotContextException( resMessages.getString("ONLY_SESSIONS") );
            synchronized(bindings) {
                // Overwrites any existing entry, so a single-component bind never throws
                // NameAlreadyBoundException.
                bindings.put(name.get(0), object);
            }
            return;
        }
        if( name.get( 0 ).indexOf(":") < 0 ) {
            defaultSession().bind( name, object );
            return;
        }
        try{
            Context enclosingCtx = (Context) bindings.get(name.get(0));
            if( enclosingCtx == null ) throw new NameNotFoundException( name.get( 0 ) );
            // A bound value that is not a Context fails the cast above and becomes
            // NotContextException.
            enclosingCtx.bind( name.getSuffix( 1 ), object );
        }
        catch( ClassCastException cce ) {
            throw new NotContextException( name.get( 0 ) );
        }
    }

    /**
     * Wraps an existing PublishingContext as a session and always stores it under :thisSession.
     * Only when the table is empty does it also become :default and a colon plus its session id.
     */
    void bindInitialContext ( PublishingContext ic ) throws NamingException {
        synchronized(bindings) {
            // Size is read before the put, since afterwards the table is never empty.
            boolean firstSession = (bindings.size() == 0);
            SessionCtx ctx = new SessionCtx( ic, env );
            bindings.put (THIS_SESSION, ctx);
            if( firstSession ) {
                bindings.put(DEFAULT_SESSION, ctx);
                bindings.put(new StringBuffer(":").append(ic.sessionId()).toString(), ctx);
            }
            return;
        }
    }


    /**
     * Closes every bound context under the lock. Afterwards env and bindings are null.
     */
    public void close() throws NamingException {
        // A repeated close returns here, because the first one set bindings to null.
        if( bindings == null ) return;
        synchronized(bindings) {
            Enumeration sessions = bindings.elements();
            while( sessions.hasMoreElements() ) {
                Object bound = sessions.nextElement();
                // A session stored under several keys, such as :default and its id key, is closed
                // once for each key.
                if( bound instanceof Context ) ((Context) bound).close();
            }
        }
        env = null;
        bindings = null;
    }

    public String composeName (String name1, String name2) throws NamingException {
        // name2 is the prefix: composeName("a", "ctx") gives ctx/a, and an empty side returns the
        // other unchanged.
        if( name2.equals( "" ) )  return name1;
        if( name1.equals( "" ) )  return name2;
        return  name2 + "/" + name1;
    }

    public Name composeName (Name name1, Name name2) throws NamingException {
        // Cloning keeps the caller's prefix name2 unchanged while name1's components are appended.
        Name name3 = (Name) name2.clone();
        name3.addAll( name1 );
        return name3;
    }

    private SessionCtx createSession(  ) throws NamingException {
        // Always builds a new SessionCtx from env and id, but stores it only into an empty table,
        // as :default and a colon plus its session id. Otherwise, storing it is left to the
        // caller.
        synchronized(bindings) {
            boolean firstSession = (bindings.size() == 0);
            SessionCtx ctx = new SessionCtx( env, id );
            if( firstSession ) {
                bindings.put(DEFAULT_SESSION, ctx);
                bindings.put(new StringBuffer(":").append(ctx.sessionId()).toString(), ctx);
            }
            return ctx;
        }
    }

    private SessionCtx createSession( Name name ) throws NamingException {
        synchronized(bindings) {
            // Holding the lock across this check and createSession works because monitors are
            // reentrant. On an empty table, createSubcontext(":s") leaves one session under :s,
            // :default and its id key.
            if( bindings.get(name.get(0)) != null ) throw new NameAlreadyBoundException( resMessages.getString("NAME_ALREADY_BOUND") );
            try {
                SessionCtx ctx = createSession(  );
                bindings.put(name.get(0), ctx);
                return ctx;
            }
            catch( CommunicationException e ) {
                // A connection failure is rethrown with the unknown-service text followed by the
                // name, keeping the original as root cause.
                CommunicationException c = new CommunicationException(resMessages.getString("UNKNOWN_SERVICE") + name);
                c.setRootCause( e );
                throw c;
            }
        }
    }


    public Context createSubcontext (String name) throws NamingException {
        return createSubcontext( parser.parse( name ) );
    }

    /**
     * An existing session under the first component is reused rather than rejected, and only an
     * absent one is created. The rest of the name is then created inside that session.
     */
    public Context createSubcontext (Name name ) throws NamingException {
        name = trim( name );
        // An empty name fails without a message, unlike the other operations here.
        if (name.size() == 0) throw new InvalidNameException();
        if (name.get( 0 ).indexOf(":") < 0) return defaultSession().createSubcontext( name );
        try {
            SessionCtx ctx = null;
            synchronized(bindings) {
                ctx = (SessionCtx) bindings.get(name.get(0));
            }
            // The lock is released between the read above and this call; createSession checks
            // again and throws NameAlreadyBoundException if another thread stored the key
            // meanwhile.
            if( ctx == null ) ctx = createSession(  name );
            if (name.size() == 1) return ctx;
            return ctx.createSubcontext( name.getSuffix( 1 ) );
        }
        catch( ClassCastException cce ) {
            throw new NotContextException( name.toString() );
        }
    }

    // Lookup session for use in default cases, create if necessary

    private synchronized SessionCtx
    defaultSession() throws NamingException {
        // Synchronized on this as well as on bindings, so concurrent first uses do not both reach
        // login, which is also synchronized on this and is reentered by the same thread.
        SessionCtx ctx = null;
        synchronized(bindings) {
            ctx = (SessionCtx) bindings.get(DEFAULT_SESSION);
        }
        if (ctx != null) 
            return ctx;

        // login stores the new session as :default only if the table is empty at that moment.
        return login();
    }

    public void destroySubcontext (String string) throws NamingException {
        destroySubcontext( parser.parse( string ) );
    }

    public void destroySubcontext (Name name) throws NamingException {
        name = trim( name );
        if( name.size() == 0 ) {
            throw new InvalidNameException( resMessages.getString("NAME_IS_EMPTY") );
        }
        // A single component is removed and, if it held a context, closed; an absent name is
        // ignored, and a colon-less name is handled here rather than by the default session.
        if( name.size() == 1 ) {
            try {
                Context ctx = null;
                synchronized(bindings) {
                    // If this cast fails, the removal below is skipped, so a non-context value
                    // stays bound.
                    ctx = (Context) bindings.get( name.get( 0 ) );
                    bindings.remove( name.get( 0 ) );
                }
                if( ctx != null ) ctx.close();
            }
            catch( ClassCastException cce ) {
                throw new NotContextException();
            }
            return;
        }
        if( name.get( 0 ).indexOf(":") < 0 ) {
            defaultSession().destroySubcontext( name );
            return;
        }
        try {
            Context enclosingCtx = null;
            synchronized(bindings) {
                enclosingCtx = (Context) bindings.get(name.get(0));
            }
            if( enclosingCtx == null ) throw new NameNotFoundException( name.get( 0 ) );
            enclosingCtx.destroySubcontext( name.getSuffix( 1 ) );
        }
        catch( ClassCastException cce ) {
            throw new NotContextException( name.get( 0 ));
        }
    }

    public boolean equals (Object obj) {
        try {
            // Equality depends only on ServiceId, whatever sessions are bound; a value of another
            // type fails the cast and yields false.
            if( obj == null ) return false;
            ServiceCtx that = (ServiceCtx) obj;
            return this.id.equals( that.id );
        } catch (ClassCastException e) {
            return false;
        }
    }

    private Enumeration getBindings() {
        Vector b = null;
        // Copies every entry into Binding objects under the lock, so the result is a snapshot
        // unaffected by later changes; a session under several keys appears once per key.
        synchronized(bindings) {
            b = new Vector(bindings.size());
            Enumeration keys = bindings.keys();
            String key;
            Object obj;
            while(keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                obj = bindings.get(key);
                b.addElement(new Binding(key, obj));
            }
        }
        return b.elements();
    }

    public Hashtable getEnvironment() throws NamingException {
        // Returns the live table, so changes made through it alter this context's environment.
        return env;
    }

    public String getNameInNamespace() throws NamingException {
        throw new OperationNotSupportedException( "Cannot retreive full name" );
    }

    public NameParser getNameParser( String arg1 ) throws NamingException {
        return parser;
    }

    public NameParser getNameParser( Name arg1 ) throws NamingException {
        return parser;
    }

    public int hashCode() {
        return id.hashCode();
    }

    public static ORB init(String un, String pw, String role, boolean ssl, Properties props) {
        return Orb.init(un, pw, role, ssl, props);
    }

    public NamingEnumeration list(String name) throws NamingException {
        // Returns full Binding objects, exactly as listBindings does.
        return listBindings( name );
    }

    public NamingEnumeration list(Name name) throws NamingException {
        return listBindings( name );
    }

    public NamingEnumeration listBindings(String string) throws NamingException {
        return listBindings( parser.parse( string ) );
    }

    public NamingEnumeration listBindings(Name name) throws NamingException {
        name = trim( name );
        // An empty name lists this context's own table; otherwise routing follows _lookup, and the
        // remaining name, possibly empty, goes to the bound context.
        if( name.size() == 0 ) return new BindingEnumeration( getBindings() );
        if( name.get( 0 ).indexOf(":") < 0 ) return defaultSession().listBindings( name );
        try {
            Context ctx = null;
            synchronized(bindings) {
                ctx = (Context) bindings.get(name.get(0));
            }
            if( ctx == null ) throw new NameNotFoundException( name.get( 0 ) );
            return ctx.listBindings( name.getSuffix( 1 ) );
        }
        catch( ClassCastException cce ) {
            throw new NotContextException( name.toString() );
        }
    }

    //
    // used in 'defaultSession()', and also by users
    //
    public synchronized SessionCtx
    login() throws NamingException {
        // For Credential or SecureCredential, it authenticates with the principal, the credentials
        // and the oracle.aurora.sess_iiop.role entry before creating a session. For Login or
        // SecureLogin, it creates the session and then calls its login, throwing
        // NoPermissionException on false. Any other value, or none, only creates a session.
        String auth =
            (String)env.get("java.naming.security.authentication");

        if (auth != null && (auth.equals(NON_SSL_CREDENTIAL) ||
                             auth.equals(SSL_CREDENTIAL))) {
            String username =
                (String)env.get(Context.SECURITY_PRINCIPAL);
            String password =
                (String)env.get(Context.SECURITY_CREDENTIALS);
            String role =
                (String)env.get("oracle.aurora.sess_iiop.role");

            // Runs before createSession, so if authentication throws, no session is created.
            Credential.authenticate(username, password, role);
            return createSession();
        }

        SessionCtx ctx = createSession();
        if (auth != null &&
            (auth.equals(NON_SSL_LOGIN) || auth.equals(SSL_LOGIN))) {
            if (!ctx.login()) {
                throw new NoPermissionException ("Invalid username/password");
            } 
            else {
                return ctx;
            }
        }
        else {
            return ctx;
        }
    }

    public Object lookup(String string) throws NamingException {
        return lookup( parser.parse( string ) );
    }

    public Object lookup(Name name) throws NamingException {
        name = trim( name );
        if (name.size() == 0) return this;
        // Differs from _lookup in calling activate below the table. For example, :s/x calls
        // activate(x) on the session under :s and a/b calls activate(a/b) on the default session,
        // while a single component returns the stored value itself.
        if (name.get( 0 ).indexOf(":") < 0) return defaultSession().activate( name );
        try {
            Object obj = null;
            synchronized(bindings) {
                obj = bindings.get(name.get(0));
            }
            if (obj == null) throw new NameNotFoundException( name.get( 0 ) );
            if (name.size() == 1) return obj;
            return ((SessionCtx) obj).activate( name.getSuffix( 1 ) );
        }
        catch( ClassCastException cce ) {
            throw new NotContextException( name.toString() );
        }
    }

    public Object lookupLink(String string) throws NamingException {
        // No link handling exists here; both overloads behave exactly like lookup.
        return lookup( string );
    }

    public Object lookupLink(Name name) throws NamingException {
        return lookup( name );
    }

    public String password() {
        // Reads Context.SECURITY_CREDENTIALS from the environment, giving null when unset.
        return (String) env.get(Context.SECURITY_CREDENTIALS);
    }

    public void rebind( String string, Object obj ) throws NamingException {
        rebind( parser.parse( string ), obj );
    }

    public void rebind(Name name, Object object) throws NamingException {
        // Same checks and routing as bind, including the refusal of session contexts under
        // single-component names.
        name = trim( name );
        if( name.size() == 0 ) throw new InvalidNameException( resMessages.getString("NAME_IS_EMPTY") );
        if( name.size() == 1 ) {
            if( object instanceof SessionCtx ) throw new NotContextException( resMessages.getString("ONLY_SESSIONS") );
            synchronized(bindings) {
                bindings.put(name.get(0), object);
            }
            return;
        }
        if( name.get( 0 ).indexOf(":") < 0 ) {
            defaultSession().rebind( name, object );
            return;
        }
        try{
            Context enclosingCtx = null;
            synchronized(bindings) {
                enclosingCtx = (Context) bindings.get(name.get(0));
            }
            if( enclosingCtx == null ) throw new NameNotFoundException( name.get( 0 ) );
            enclosingCtx.rebind( name.getSuffix( 1 ), object );
        }
        catch( ClassCastException cce ) {
            throw new NotContextException( name.get( 0 ) );
        }
    }

    public Object removeFromEnvironment ( String key ) throws NamingException {
        return env.remove( key );
    }

    public void rename( String from, String to ) throws NamingException {
        rename( parser.parse( from ), parser.parse( to ) );
    }

    public void rename(Name from, Name to) throws NamingException {
        from = trim( from );
        to = trim( to );
        if( from.size() == 0 || to.size() == 0 ) throw new InvalidNameException( resMessages.getString("ONE_OR_BOTH_NAMES_EMPTY") );
        /* Look up the value, bind the new name to this value,
         * and unbind the old name.
         */
        final Object object = _lookup( from );
        // _lookup copies a session without activating it, yet bind then refuses a SessionCtx under
        // a single-component name, so renaming a whole session fails. Because unbind runs last, a
        // failed bind leaves the old name bound.
        bind (to, object );
        unbind (from );
    }

    /**************************** INTERNAL METHODS ***********************************/

    public String toString() {
        // Wraps ServiceId.toString in angle brackets.
        return new StringBuffer( "ServiceCtx<" ).append( id.toString() ).append('>').toString();
    }

    private Name trim( Name n ) throws NamingException {
        // Drops leading empty components: ["", "", ":s", "a"] becomes [":s", "a"], and an
        // all-empty name becomes size 0, which callers treat as the empty name.
        if( n.size() == 0 ) return n;
        while( n.size() > 0 && n.get(0).equals("") ) {
            n = n.getSuffix( 1 );
        }
        return n;
    }

    public void unbind( String s ) throws NamingException {
        unbind( parser.parse( s ) );
    }

    public void unbind(Name name) throws NamingException {
        name = trim( name );
        if( name.size() == 0 ) throw new InvalidNameException( resMessages.getString("NAME_IS_EMPTY") );
        // A single component is removed with no colon routing and no error when absent.
        if( name.size() == 1 ) {
            synchronized(bindings) {
                // Removing one session key neither closes the session nor removes its other keys:
                // unbinding :default leaves its id key bound.
                bindings.remove(name.get(0));
            }
            return;
        }
        if( name.get( 0 ).indexOf(":") < 0 ) {
            defaultSession().unbind( name );
            return;
        }
        try {
            Context enclosingCtx = null;
            synchronized(bindings) {
                enclosingCtx = (Context) bindings.get(name.get(0));
            }
            if( enclosingCtx == null ) throw new NameNotFoundException( name.get( 0 ) );
            enclosingCtx.unbind( name.getSuffix( 1 ) );
        }
        catch( ClassCastException cce ) {
            throw new NotContextException( name.get( 0 ));
        }
    }

}
