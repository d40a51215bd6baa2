/*
 * Implements the CORBA login service as a two-step challenge and response. The O3Logon_A variants
 * record an optional role and locale, build an O3 login protocol object, and return its challenge
 * bytes. O3Logon_B then checks the response, marks the current IIOP connection with the user's
 * owner number, sets the role, and clears the per-login state. Static helpers verify
 * username/password or SecurityContext credentials for other server code, and authenticateDefault
 * falls back to the configured unauthenticated user. The static flags are shared by every
 * instance, while loginImpl, urole and locale carry state from an A call to the B call on the same
 * instance, so A must come first.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.orb.ServerThreadInfo;

import java.util.MissingResourceException;

import oracle.aurora.AuroraServices.ActivatableObject;
import oracle.aurora.AuroraServices.Locale;
import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.AuroraServices.SecurityContext;
import oracle.aurora.AuroraServices._LoginServerImplBase;
import oracle.aurora.rdbms.DbmsJava;
import oracle.aurora.rdbms.O3Authenticate;
import oracle.aurora.rdbms.O3LoginProtocol;
import oracle.aurora.rdbms.O3SessionReauth;
import oracle.aurora.rdbms.ReauthHolder;
import oracle.aurora.rdbms.Schema;

import org.omg.CORBA.CompletionStatus;

/**
 * This class is the implementation of the LoginServer interface.
 */
public final class
LoginServerImpl extends _LoginServerImplBase implements ActivatableObject
{
    /**
     * Points at the most recently constructed or activated instance, since both the constructor
     * and _initializeAuroraObject assign it.
     */
    static LoginServerImpl singleton;

    /**
     * Shared by all instances and used only through gblAuthenticate.
     */
    private static LoginManager __loginManager = new LoginManager();
    /**
     * Created by O3Logon_A and consumed by O3Logon_B, then nulled by cleanup. If O3Logon_B runs
     * without a preceding A, the call on null throws, is caught, and surfaces as NO_PERMISSION.
     */
    private O3LoginProtocol loginImpl;

    /**
     * Set true by the first successful login and never set back to false in this class. From then
     * on, logins verify credentials with O3Authenticate instead of reauthorizing the session with
     * O3SessionReauth.
     */
    private static boolean     sessionAuthenticated = false;
    /**
     * Set only by authenticateDefault, so the fallback login to the unauthenticated user is
     * attempted at most once successfully.
     */
    private static boolean     defaultAuthenticated = false;

    private String             urole;
    private Locale             locale;

    /**
     * Obtained from ORB.init() when this class is initialised. Its AuroraDebug flag gates all
     * diagnostic output here, and it locates the current thread's connection.
     */
    private static com.valrovio.vbroker.orb.ORB _orb = (com.valrovio.vbroker.orb.ORB)ORB.init();

    public
    LoginServerImpl()
    {
	singleton = this;
    }

    		
    /** 
     * This method is called to get the challenge data which should be
     * used encrypted and sent back with the password to login.
     * @return the challenge bytes
     */
    public byte []
    O3Logon_A(String username)
    {	
	    if (_orb.AuroraDebug)
	    {
	        System.out.println("In O3Logon_A");
	    }
	    
	    try
	    {
	        // Once a session is authenticated, a further login only verifies the credentials.
	        // Before that, the session itself is reauthorized as the named user.
	        if (sessionAuthenticated)
	        {
		        loginImpl = new O3Authenticate(username);
	        }
	        else
	        {
		        loginImpl = new O3SessionReauth(username);	
	        }		
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        // Any failure to build the protocol object is reported as NO_PERMISSION with minor
	        // code 4 and COMPLETED_NO, so the client sees no partial login.
	        throw new org.omg.CORBA.NO_PERMISSION(
			        MinorCodes.getMessage(4),
			        4, 
			        CompletionStatus.COMPLETED_NO);
	    }

	    try
	    {
	        // loginImpl is deliberately left set here so that O3Logon_B can check the response
	        // against the same challenge.
	        return loginImpl.getChallengeBytes();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        throw new org.omg.CORBA.NO_PERMISSION(
			        MinorCodes.getMessage(4),
			        4, 
			        CompletionStatus.COMPLETED_NO);
	    }
    }

    /**
     * Stores the client locale and makes it the JVM default before issuing the challenge. A null
     * locale leaves the default untouched.
     */
    public byte []
    O3Logon_A_Locale(String username, Locale l) 
    {
	    locale = l;
        if (locale != null) 
        { // If it is null leave the Locale alone
            java.util.Locale default_locale = new java.util.Locale(locale.language, locale.country, locale.variant);
            if (!default_locale.equals(java.util.Locale.getDefault()))
            { // Dont set it again if it is the default
                if (_orb.AuroraDebug)
                {
		            java.util.Locale def = java.util.Locale.getDefault();
		            System.out.println("Default Locale: ");
		            System.out.println("  language: " + def.getLanguage());
		            System.out.println("  country: "  + def.getCountry());
		            System.out.println("  vairant: "  + def.getVariant());

		            System.out.println("Session set to Locale:");
		            System.out.println("  language: " + locale.language);
		            System.out.println("  country: "  + locale.country);
		            System.out.println("  vairant: "  + locale.variant);
	            }
                // This changes the default for the whole JVM, not just this login, so every later
                // locale-sensitive call in the process sees it.
                java.util.Locale.setDefault(default_locale);
                if (_orb.AuroraDebug)
                {
	                System.out.println("Locale set");
                }
	        }
        }
	    return O3Logon_A(username);
    }

    public byte []
    O3Logon_A_Role(String username, String role) 
    {
	    // A null role throws NullPointerException here; unlike the Role_Locale variant, the role
	    // is uppercased immediately.
	    urole = role.toUpperCase();
	    return O3Logon_A(username);
    }


    public byte []
    O3Logon_A_Role_Locale(String username, String role, Locale l) 
    {
	    locale = l;
        if (locale != null) 
        {
            java.util.Locale default_locale = new java.util.Locale(locale.language, locale.country, locale.variant);
            if (!default_locale.equals(java.util.Locale.getDefault()))
            {
                if (_orb.AuroraDebug)
                {
		            java.util.Locale def = java.util.Locale.getDefault();
		            System.out.println("Default Locale: ");
		            System.out.println("  language: " + def.getLanguage());
		            System.out.println("  country: "  + def.getCountry());
		            System.out.println("  vairant: "  + def.getVariant());

		            System.out.println("Session set to Locale:");
		            System.out.println("  language: " + locale.language);
		            System.out.println("  country: "  + locale.country);
		            System.out.println("  vairant: "  + locale.variant);
	            }
                java.util.Locale.setDefault(default_locale);
                if (_orb.AuroraDebug)
                {
	                System.out.println("Locale set");
	            }
	        }
        }
	    // Stored as given; this has no effect on which role is set, because O3Logon_B uppercases
	    // urole before calling setRole.
	    urole = role;
	    return O3Logon_A(username);
    }


    /**
     * Completes a login started by an O3Logon_A variant; returns true or throws, and never returns
     * false.
     */
    public boolean
    O3Logon_B(byte[] response)
    { 
	boolean  success = false;

	if (_orb.AuroraDebug)
	{
	    System.out.println("In O3Logon_B");
	}

	try
	{
            // Any exception from the protocol object counts as a failed response, not a distinct
            // error.
            success = loginImpl.authenticate(null, response);
	}
	catch(Exception sqle)
	{
            success = false;
	}

	if (success == false)
	{
            // Clearing the state on failure means a retry must start again with O3Logon_A and a
            // fresh challenge.
            cleanup();

            throw new org.omg.CORBA.NO_PERMISSION(
			    MinorCodes.getMessage(4),
			    4, 
			    CompletionStatus.COMPLETED_NO);
	}

	// Set before the connection is marked and the role is applied, so a later role failure still
	// leaves the session counted as authenticated.
	sessionAuthenticated = true;
	
	// Mark the connection as authenticated
	ServerThreadInfo tls = ServerThreadInfo.instance(_orb); 
	((VCIiopConnection)tls.connection).authenticate( Schema.lookup(loginImpl.username).ownerNumber());

	// Set the role if specified
	//
	if (_orb.AuroraDebug)
	{
	    System.out.println("Setting role: " + urole);
	}
	// Empty or null roles are skipped. If setRole fails, minor code 9 is thrown before cleanup,
	// leaving loginImpl, urole and locale set.
	if ((urole != null) && !urole.equals("") && (DbmsJava.setRole(urole.toUpperCase()) != true))
	{
	    throw new org.omg.CORBA.NO_PERMISSION(
			    MinorCodes.getMessage(9), 
			    9, 
			    CompletionStatus.COMPLETED_NO);
	}

	//
	// Cleanup O3 login state
	//
	cleanup();

	return true;
    }

    public org.omg.CORBA.Object
    _initializeAuroraObject()  
    {
	// Activation re-registers this instance as the singleton and returns itself as the CORBA
	// object.
	singleton = this;
	return this;
    }

    /**
     * Always uses O3Authenticate regardless of session state and never touches the connection. Any
     * exception yields false.
     */
    public static boolean
    verifyPwd(String userName, String pwd)
    {
        try {
            O3Authenticate o3a = new O3Authenticate(userName);
            return o3a.authenticate(pwd);
        }
        catch (Exception x)
        {
            return false;
        }
    }

    /**
     * Validates credentials and then binds the current connection to the user's owner number. A
     * null username or password throws NullPointerException rather than returning false.
     */
    static boolean
    authenticate(String username, String password)
    {
        O3LoginProtocol o3impl = null;
        boolean success = false;
	/*
	 * No one can login without entering a username or password
	 */
	if (username.equals("") || password.equals(""))
	{
	    return false;
        }

	if (_orb.AuroraDebug)
	{
            System.out.println("Authenticating:");
            System.out.println("   username: " + username);
	}

	// The same rule as O3Logon_A applies: after the first success only verify; before it,
	// reauthorize the session.
	if (sessionAuthenticated)
	{
	    if (_orb.AuroraDebug)
	    {
	        System.out.println("Session authenticated, verifying username and password");
	    }
            try
            {
		o3impl  = new O3Authenticate(username);
		success = o3impl.authenticate(password);
	    }
	    catch (Exception e)
	    {
                success = false;
	    }

	    if (success == false)
            {
		if (_orb.AuroraDebug)
		{
		    System.out.println("Verification failed");
		}
		return false;
	    }
	}
	else
	{
	    if (_orb.AuroraDebug)
	    {
	        System.out.println("Session not authenticated, reauthorized the session");
	    }
	    try
	    {
		o3impl  = new O3SessionReauth(username);
		success = o3impl.authenticate(password);
	    }
                catch (Exception e)
	    {
		success = false;
	    }

	    if (success == false)
	    {
		if (_orb.AuroraDebug)
		{
		    System.out.println("Reauthorization failed");
		}
		return false;
	    }

	    // Only the reauthorization path sets the flag; the verification path reaches here with it
	    // already true.
	    sessionAuthenticated = true;
	}

	try
	{
	    //
	    // Authenticate the connection.
	    //	    
	    if (_orb.AuroraDebug)
	    {
		System.out.println("Authentication successful, marking socket as authenticated to: " +
				   Schema.lookup(o3impl.username).ownerNumber());
	    }
	    // Binding the connection can throw INTERNAL if it is already authenticated as another
	    // user; that exception is caught below and turned into false.
	    ServerThreadInfo tls = ServerThreadInfo.instance(_orb); 
	    ((VCIiopConnection)tls.connection).authenticate(Schema.lookup(o3impl.username).ownerNumber());
	    return true;
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    return false;
	}
    }

    /**
     * Applies the context's locale only before the first successful authentication, then
     * authenticates and sets any requested role.
     */
    static boolean
    authenticate(SecurityContext context) 
    {
	if (sessionAuthenticated == false) 
	{
	    if (_orb.AuroraDebug)
	    {
		System.out.println("Session not authenticated, setting up Locale");
	    }
	    java.util.Locale locale = new java.util.Locale(context.language, context.country, context.variant);
	    if (locale.equals(java.util.Locale.getDefault()) == false)
	    {
		if (_orb.AuroraDebug)
		{
		    java.util.Locale def = java.util.Locale.getDefault();
		    System.out.println("Default Locale: ");
		    System.out.println("  language: " + def.getLanguage());
		    System.out.println("  country: "  + def.getCountry());
		    System.out.println("  vairant: "  + def.getVariant());

		    System.out.println("Session set to Locale:");
		    System.out.println("  language: " + context.language);
		    System.out.println("  country: "  + context.country);
		    System.out.println("  vairant: "  + context.variant);
		}
		java.util.Locale.setDefault(locale);
		if (_orb.AuroraDebug)
		{
		    System.out.println("Locale set");
		}
            }
	}

	// Credential failures return false, but a role failure below throws instead.
	if (authenticate(context.username, context.password) == false) 
	{
	    return false;
        }


	//
	// Set the role if specified
	//
	if (_orb.AuroraDebug)
	{
	    System.out.println("Setting role: " + context.role);
	}
	if ((context.role != null) && !context.role.equals("") && (DbmsJava.setRole(context.role.toUpperCase()) != true))
	{
            // COMPLETED_MAYBE because the session and connection are already authenticated when
            // the role is rejected.
            throw new org.omg.CORBA.NO_PERMISSION(
			    MinorCodes.getMessage(9),
			    9, 
			    CompletionStatus.COMPLETED_MAYBE);
	}

	return true;
    }

    /**
     * Runs only while neither login has succeeded. Missing property keys make it return silently,
     * and a failed attempt leaves defaultAuthenticated false so the next call retries.
     */
    static void
    authenticateDefault() 
    {
	String un;
	String pwd;
	if ((sessionAuthenticated == false) && (defaultAuthenticated == false))
	{
	    if (_orb.AuroraDebug)
	    {
		System.out.println("Attempting to login as the unauthorized user");
		
		try
		{
		    System.out.println(Properties.properties().getString("UNAUTHENTICATED_USERNAME"));
		}
		catch (MissingResourceException e)
		{
		    System.out.println("Missing resource: " + e.getMessage());
		}
	    }

        try 
	    {
	        // Both keys are defined in the Properties bundle's contents.
	        un = Properties.properties().getString("UNAUTHENTICATED_USERNAME");
	        pwd = Properties.properties().getString("UNAUTHENTICATED_PASSWORD");
		}
        catch (MissingResourceException e) 
	    {
	        return;
		}
        
        try 
	    {
	        O3SessionReauth o3lp = new O3SessionReauth(un);
	        if (o3lp.authenticate(pwd)) 
	        {
		        defaultAuthenticated = true;
		        return;
		    }
	    }
        catch (Exception e) 
	    {
		}

    	if (_orb.AuroraDebug)
    	{
	        System.out.println("Reauthorization to unauthenticated user failed");
	    }
	}
    }


    private void
    cleanup()
    {
        loginImpl = null;
        urole     = null;
        locale    = null;
    }


    /**
     * Accepts clear-text credentials only on SSL connections, or when the ALLOW_NON_SSL_CREDENTIAL
     * system property is "true" (any case); otherwise it returns false without trying.
     */
    public boolean
    clear_text_login(String username, String password, String role) 
    {

		/*
		 * Enforce the rule which disallows non ssl sessions from sending
		 * clear text credentials.
		 */
		String prop = System.getProperty("ALLOW_NON_SSL_CREDENTIAL");
		// && binds tighter than ||, so either the property or an SSL connection is enough on its
		// own.
		if ((prop != null) && prop.equalsIgnoreCase("TRUE") || VCListener.isSSLConnection()) 
		{
		    if (authenticate(username, password) == false)
		    {
			return false;
		    }

		    
		    //
		    // Set the role if specified
		    //
		    if (_orb.AuroraDebug)
		    {
			System.out.println("Setting role: " + role);
		    }
		    if ((role != null) && !role.equals("") && (DbmsJava.setRole(role.toUpperCase()) != true))
		    {
			throw new org.omg.CORBA.NO_PERMISSION(
				MinorCodes.getMessage(9),
				9, 
				CompletionStatus.COMPLETED_MAYBE);
		    }

		    return true;
        }
	return false;
    }

    static
    int gblAuthenticate(ReauthHolder holder, int type, int mode)
    {
		// Delegates to the shared LoginManager and returns its result unchanged.
		return __loginManager.reauthorize(holder, type, mode);
	}

    public short
    getCharSet()
    {
        // Always reports character set 0.
        return 0;
    }

	private static byte[] getEncryptedPassword(String uname){
		// Fetches the stored encrypted password for the user through a native call.
		return DbmsJava._native_getEncryptedPassword(uname);
	}


	/**
	 * Compares the stored value with the supplied bytes after converting both to Strings with the
	 * platform default charset. The username is uppercased first, and any exception yields false.
	 */
	private static boolean verifyPasswd(String userName, byte[] password){
	try {
		byte[] epw = getEncryptedPassword(userName.toUpperCase());
		
		//
		// compare the two byte arrays as strings
		//
		String realPasswd = new String(epw);
		int error = realPasswd.compareTo(new String(password));
		if(_orb.AuroraDebug)
		System.out.println("password match = " + (error == 0));
		if (error != 0 ) return false;
		
		return true;
	} catch (Exception error){
		return false;
	}
  }



}
