/*
 * Exposes a database session's publishing namespace as a JNDI Context. String names are parsed
 * with SessionNameParser, leading empty components are stripped, and the rest become CosNaming
 * components passed to the wrapped PublishingContext. CosNaming and permission exceptions are
 * mapped to JNDI ones through ExceptionMapper. Sub-contexts come back as new SessionCtx objects
 * over the same env table. lookup goes past resolution: it activates published objects and narrows
 * them with the helper class the server names.
 */
package oracle.aurora.jndi.sess_iiop;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

import oracle.aurora.AuroraServices.LoginServer;
import oracle.aurora.AuroraServices.PublishedObject;
import oracle.aurora.AuroraServices.PublishedObjectHelper;
import oracle.aurora.AuroraServices.PublishingContext;
import oracle.aurora.AuroraServices.PublishingContextHelper;
import oracle.aurora.client.Login;
import oracle.aurora.jndi.orb_dep.IRFinder;
import oracle.aurora.jndi.orb_dep.Orb;
import oracle.aurora.server.publishing.PublishingContextImpl;

import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/*
**
**  Class:	SessionCtx
**
**  Description:	A session in a database, as a JNDI context: names resolve in the
**      session's root publishing context; lookup activates published objects.
*/

public class SessionCtx implements sess_iiopContext {

    /**
     * Message prefixes for exception text. The bundle is loaded once, when the class initialises.
     */
    private static ResourceBundle resMessages = ResourceBundle.getBundle( "oracle.aurora.jndi.sess_iiop.Messages" );

    /**
     * Published name of the session's login server, used by the Login authentication mode.
     */
    public final static String LOGIN_SERVER = "/etc/login";

    /**
     * Shared by reference with every SessionCtx this one creates, and returned as-is by
     * getEnvironment.
     */
    protected Hashtable env;
    /**
     * Every name operation resolves relative to this context on the server. close sets it to null.
     */
    public PublishingContext namingContext;

    final SessionNameParser parser = new SessionNameParser();

    /**
     * True in code running inside a database session, where the server ORB has been started.
     */
    public static boolean inServer() {
        return oracle.aurora.server.ORB.init() != null;
    }

    /**
     * The root publishing context of the session this code runs in.
     */
    public static PublishingContext thisContext() {
        return PublishingContextImpl.sessionContext();
    }

    SessionCtx (PublishingContext ic, Hashtable _env) {
        namingContext = ic;
        env = _env;
    }

    /**
     * Opens a new session in the service named by id, through its initial references.
     */
    SessionCtx (Hashtable _env, ServiceId id) throws NamingException {
        env = _env;
        // The authentication mode may be absent. Comparing from the constant side lets a null mode
        // simply mean not secure.
        Object auth = env.get(Context.SECURITY_AUTHENTICATION);
        // secure() runs first, so the SSL-capable ORB is in place before initialReferences
        // contacts the service.
        if (ServiceCtx.SSL_CREDENTIAL.equals(auth) || ServiceCtx.SSL_LOGIN.equals(auth) || ServiceCtx.SSL_CLIENT_AUTH.equals(auth)) secure();
        try {
            namingContext = PublishingContextHelper.narrow(
                new IRFinder().initialReferences(id.host, id.port, id.id, env).get("NameService"));
        }
        catch( UnknownHostException e ) {
            throw communication(resMessages.getString("UNKNOWN_HOST") + id.host, e);
        }
        catch( NO_PERMISSION e ) {
            // NO_PERMISSION is itself a SystemException, so this catch must come before the
            // general one for permission failures to get their own mapping.
            throw ExceptionMapper.mapNoPermExec(e);
        }
        catch( SystemException e ) {
            // Any other CORBA failure is reported as an unknown service, with the ServiceId's text
            // appended and the cause attached.
            throw communication(resMessages.getString("UNKNOWN_SERVICE") + id, e);
        }
    }

    /**
     * The secure modes connect over SSL: unless the process's ORB has the SSL service (e.g. one
     * made by ServiceCtx.init(..., true, ...) and given a certificate), one with it is made. The
     * embedded ORB sets up only the first ORB of a process fully, so that must be this one.
     */
    private void secure() {
        // Only an ORB already set up through Orb that answers for the certificate manager counts.
        // If that initial reference is missing, InvalidName is raised and the code falls through
        // to building a new ORB.
        org.omg.CORBA.ORB orb = Orb.getInitializedORB();
        try {
            if (orb != null && orb.resolve_initial_references(oracle.aurora.ssl.Init.CERTIFICATE_MANAGER) != null) return;
        }
        catch( org.omg.CORBA.ORBPackage.InvalidName e ) {
        }
        Properties props = new Properties();
        // Only the transport type is copied from env; no other environment entry reaches the new
        // ORB.
        if (env.get("TRANSPORT_TYPE") != null) props.put("TRANSPORT_TYPE", env.get("TRANSPORT_TYPE"));
        Orb.init(null, null, null, true, props);
    }

    private static NamingException communication(String message, Exception cause) {
        CommunicationException c = new CommunicationException(message);
        c.setRootCause(cause);
        return c;
    }

    public int sessionId() {
        return namingContext.sessionId();
    }

    /**
     * Logs in through the session's login server with the principal, credentials and role of the
     * environment.
     */
    public boolean login() throws NamingException {
        // The login server is found through activate, so it is narrowed with its published helper.
        // Anything else bound at LOGIN_SERVER makes this cast throw ClassCastException.
        LoginServer server = (LoginServer) activate(parser.parse(LOGIN_SERVER));
        // The environment values are cast to String. An absent entry is passed on as null, and a
        // non-String entry throws ClassCastException.
        return new Login(server).authenticate((String) env.get(Context.SECURITY_PRINCIPAL),
                                              (String) env.get(Context.SECURITY_CREDENTIALS),
                                              (String) env.get(SECURITY_ROLE));
    }

    /**
     * A context comes back as a SessionCtx over it, anything else as a published object.
     */
    Object _resolve (NameComponent[] name) throws NamingException {
        try {
            // An empty component array stands for this context itself, so no resolve call is made
            // for it.
            org.omg.CORBA.Object obj = name.length == 0 ? namingContext : namingContext.resolve(name);
            PublishingContext ctx = PublishingContextHelper.narrow(obj);
            if( ctx != null ) return new SessionCtx( ctx, env );
            return PublishedObjectHelper.narrow(obj);
        }
        catch( NotFound e ) { throw ExceptionMapper.mapNotFoundExc(e); }
        catch( CannotProceed e ) { throw ExceptionMapper.mapCannotProceedExc(e); }
        catch( InvalidName e ) { throw ExceptionMapper.mapInvalidNameExc(e); }
        catch( NO_PERMISSION e ) { throw ExceptionMapper.mapNoPermExec(e); }
    }

    public Object _lookup (String string) throws NamingException {
        return _lookup( parser.parse( string ) );
    }

    public Object _lookup (Name name) throws NamingException {
        // Example: a name with components "", "etc", "login" is trimmed to etc/login and resolved
        // against this context.
        name = trim( name );
        if( name.size() == 0 ) return this;
        return _resolve( SessionNameParser.stringToCosName( name ) );
    }

    /**
     * Resolves the name and activates a published object, narrowed with the helper it was
     * published with.
     */
    public Object activate (Name name) throws NamingException {
        // Contexts, and any result that is not a PublishedObject, are returned as _lookup gave
        // them, without activation.
        Object obj = _lookup( name );
        if( !(obj instanceof PublishedObject) ) return obj;
        StringHolder helper = new StringHolder();
        try {
            // activate fills helper, as an out parameter, with the class name the object was
            // published with.
            org.omg.CORBA.Object target = ((PublishedObject) obj).activate( helper );
            // With no helper name there is nothing to narrow with, so the bare CORBA reference is
            // returned.
            if( helper.value == null || helper.value.length() == 0 ) return target;
            // The helper class is loaded by name, and its static narrow is called reflectively
            // with the target. Example: a helper value of p.FooHelper yields
            // p.FooHelper.narrow(target).
            Method narrow = DoPrivilegedAction.getDeclaredMethod(
                DoPrivilegedAction.classForName( helper.value ), "narrow" );
            return narrow.invoke( null, new Object[] { target } );
        }
        catch( oracle.aurora.AuroraServices.ActivationException e ) {
            ActivationException a = new ActivationException( resMessages.getString("UNABLE_TO_ACTIVATE") );
            a.setRootCause( e );
            throw a;
        }
        catch( NO_PERMISSION e ) { throw ExceptionMapper.mapNoPermExec(e); }
        catch( NoClassDefFoundError e ) {
            // A NoClassDefFoundError while loading or calling the helper becomes an
            // ActivationException that names the class and has no root cause.
            throw new ActivationException( resMessages.getString("Class_Not_Found___") + helper.value );
        }
        catch( NoSuchMethodException e ) {
            throw new ActivationException( resMessages.getString("CANNOT_FIND_NARROW") + helper.value );
        }
        catch( IllegalAccessException e ) {
            throw new ActivationException( resMessages.getString("ILLEGAL_ACCESS_IN_NARROW") + helper.value );
        }
        catch( InvocationTargetException e ) {
            ActivationException a = new ActivationException( resMessages.getString("ILLEGAL_ARGUMENT_IN_NARROW") + helper.value );
            a.setRootCause( e.getTargetException() );
            throw a;
        }
    }

    public Object lookup (String string) throws NamingException {
        return lookup( parser.parse( string ) );
    }

    /**
     * Every JNDI lookup activates, so looking up a published object returns its activated,
     * narrowed target. _lookup gives the unactivated entry instead.
     */
    public Object lookup (Name name) throws NamingException {
        return activate( name );
    }

    public Object lookupLink (String string) throws NamingException {
        return lookup( string );
    }

    public Object lookupLink (Name name) throws NamingException {
        return lookup( name );
    }

    public void bind (String string, Object obj) throws NamingException {
        bind( parser.parse( string ), obj );
    }

    /**
     * Binds a CORBA object, or a context (a SessionCtx binds its publishing context).
     */
    public void bind (Name name, Object obj) throws NamingException {
        NameComponent[] n = cosName( name );
        try {
            // Any value that is neither a SessionCtx nor a CORBA Object throws ClassCastException
            // at this cast.
            if( obj instanceof SessionCtx ) namingContext.bind_context( n, ((SessionCtx) obj).namingContext );
            else namingContext.bind( n, (org.omg.CORBA.Object) obj );
        }
        catch( AlreadyBound e ) { throw ExceptionMapper.mapAlreadyBoundExc(e); }
        catch( NotFound e ) { throw ExceptionMapper.mapNotFoundExc(e); }
        catch( CannotProceed e ) { throw ExceptionMapper.mapCannotProceedExc(e); }
        catch( InvalidName e ) { throw ExceptionMapper.mapInvalidNameExc(e); }
        catch( NO_PERMISSION e ) { throw ExceptionMapper.mapNoPermExec(e); }
    }

    public void rebind (String string, Object obj) throws NamingException {
        rebind( parser.parse( string ), obj );
    }

    public void rebind (Name name, Object obj) throws NamingException {
        NameComponent[] n = cosName( name );
        try {
            // This makes the same split as bind. AlreadyBound is not caught because rebind
            // replaces an existing binding.
            if( obj instanceof SessionCtx ) namingContext.rebind_context( n, ((SessionCtx) obj).namingContext );
            else namingContext.rebind( n, (org.omg.CORBA.Object) obj );
        }
        catch( NotFound e ) { throw ExceptionMapper.mapNotFoundExc(e); }
        catch( CannotProceed e ) { throw ExceptionMapper.mapCannotProceedExc(e); }
        catch( InvalidName e ) { throw ExceptionMapper.mapInvalidNameExc(e); }
        catch( NO_PERMISSION e ) { throw ExceptionMapper.mapNoPermExec(e); }
    }

    public void unbind (String string) throws NamingException {
        unbind( parser.parse( string ) );
    }

    public void unbind (Name name) throws NamingException {
        try {
            namingContext.unbind( cosName( name ) );
        }
        catch( NotFound e ) { throw ExceptionMapper.mapNotFoundExc(e); }
        catch( CannotProceed e ) { throw ExceptionMapper.mapCannotProceedExc(e); }
        catch( InvalidName e ) { throw ExceptionMapper.mapInvalidNameExc(e); }
        catch( NO_PERMISSION e ) { throw ExceptionMapper.mapNoPermExec(e); }
    }

    public void rename (String from, String to) throws NamingException {
        rename( parser.parse( from ), parser.parse( to ) );
    }

    public void rename (Name from, Name to) throws NamingException {
        // The bind to the new name comes first, so a failed bind leaves the old binding untouched.
        // If the later unbind fails, the entry stays bound under both names. _lookup moves the
        // unactivated entry.
        bind( to, _lookup( from ) );
        unbind( from );
    }

    public Context createSubcontext (String string) throws NamingException {
        return createSubcontext( parser.parse( string ) );
    }

    public Context createSubcontext (Name name) throws NamingException {
        try {
            // bind_new_context creates and binds the context in one call. The result is narrowed
            // and wrapped with the shared env.
            return new SessionCtx( PublishingContextHelper.narrow( namingContext.bind_new_context( cosName( name ) ) ), env );
        }
        catch( AlreadyBound e ) { throw ExceptionMapper.mapAlreadyBoundExc(e); }
        catch( NotFound e ) { throw ExceptionMapper.mapNotFoundExc(e); }
        catch( CannotProceed e ) { throw ExceptionMapper.mapCannotProceedExc(e); }
        catch( InvalidName e ) { throw ExceptionMapper.mapInvalidNameExc(e); }
        catch( NO_PERMISSION e ) { throw ExceptionMapper.mapNoPermExec(e); }
    }

    public void destroySubcontext (String string) throws NamingException {
        destroySubcontext( parser.parse( string ) );
    }

    public void destroySubcontext (Name name) throws NamingException {
        Object ctx = _lookup( name );
        // Only a name that resolves to a SessionCtx may be destroyed; a published object gives
        // NotContextException.
        if( !(ctx instanceof SessionCtx) ) throw new NotContextException( name.toString() );
        try {
            ((SessionCtx) ctx).namingContext.destroy();
            // destroy runs before unbind, so a non-empty context raises NotEmpty and stays bound.
            // Its name is removed only after it has been destroyed.
            namingContext.unbind( cosName( name ) );
        }
        catch( NotEmpty e ) { throw ExceptionMapper.mapNotEmptyExc(e); }
        catch( NotFound e ) { throw ExceptionMapper.mapNotFoundExc(e); }
        catch( CannotProceed e ) { throw ExceptionMapper.mapCannotProceedExc(e); }
        catch( InvalidName e ) { throw ExceptionMapper.mapInvalidNameExc(e); }
        catch( NO_PERMISSION e ) { throw ExceptionMapper.mapNoPermExec(e); }
    }

    public NamingEnumeration list (String string) throws NamingException {
        return list( parser.parse( string ) );
    }

    public NamingEnumeration list (Name name) throws NamingException {
        return new SessionBindingEnumeration( context( name ) );
    }

    public NamingEnumeration listBindings (String string) throws NamingException {
        return listBindings( parser.parse( string ) );
    }

    public NamingEnumeration listBindings (Name name) throws NamingException {
        return new SessionFullBindingEnumeration( context( name ) );
    }

    private SessionCtx context (Name name) throws NamingException {
        Object ctx = _lookup( name );
        if( !(ctx instanceof SessionCtx) ) throw new NotContextException( name.toString() );
        return (SessionCtx) ctx;
    }

    public NameParser getNameParser (String string) throws NamingException {
        return parser;
    }

    public NameParser getNameParser (Name name) throws NamingException {
        return parser;
    }

    public String composeName (String name, String prefix) throws NamingException {
        // Example: name "x" with prefix "a/b" gives "a/b/x". If either side is empty, the other is
        // returned unchanged with no separator.
        if( prefix.equals( "" ) ) return name;
        if( name.equals( "" ) ) return prefix;
        return prefix + "/" + name;
    }

    public Name composeName (Name name, Name prefix) throws NamingException {
        Name result = (Name) prefix.clone();
        result.addAll( name );
        return result;
    }

    public Object addToEnvironment (String key, Object value) throws NamingException {
        // This writes into the shared table, so every SessionCtx sharing it sees the change. The
        // previous value, or null, is returned.
        return env.put( key, value );
    }

    public Object removeFromEnvironment (String key) throws NamingException {
        return env.remove( key );
    }

    public Hashtable getEnvironment () throws NamingException {
        // The live table is returned, not a copy, so a caller's edits change this context's
        // environment.
        return env;
    }

    public String getNameInNamespace () throws NamingException {
        throw new OperationNotSupportedException();
    }

    /**
     * Releases the session's root context reference; the session ends when its connection closes.
     */
    public void close () throws NamingException {
        // No server call is made. Afterwards, any method that touches namingContext throws
        // NullPointerException.
        namingContext = null;
    }

    private NameComponent[] cosName (Name name) throws NamingException {
        name = trim( name );
        // Operations that change bindings need a target name, so an empty result is rejected here,
        // unlike _lookup, which returns this.
        if( name.size() == 0 ) throw new InvalidNameException( resMessages.getString("NAME_IS_EMPTY") );
        return SessionNameParser.stringToCosName( name );
    }

    private Name trim( Name n ) throws NamingException {
        // Only leading empty components are stripped: "", "", "a" becomes a, while an empty
        // component in the middle is kept. getSuffix returns a new Name, so the caller's Name is
        // not modified.
        while( n.size() > 0 && n.get(0).equals("") ) {
            n = n.getSuffix( 1 );
        }
        return n;
    }
}
