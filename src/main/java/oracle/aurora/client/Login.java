/*
 * Logs a user in to a login server in two rounds. The first call sends the user name, an optional
 * role and the JVM's default locale and gets challenge bytes back. O3LoginProtocolHelper computes
 * a response from the user, password and challenge. The second call sends that response, and the
 * server's boolean becomes the result.
 */
package oracle.aurora.client;

import oracle.aurora.AuroraServices.Locale;
import oracle.aurora.AuroraServices.LoginServer;
import oracle.security.o3logon.O3LoginProtocolHelper;

public class Login
{
  private static boolean DEBUG = false;

  private LoginServer lobj = null;


  public Login(LoginServer lserver)
  {
    lobj = lserver;
  }

  public boolean authenticate(String user, String password, String role) {
    // Null credentials are refused locally, before the server is contacted.
    if ((user == null) || (password == null)) {
      System.out.println("Username or password is null");
      return false;
    }

    if (DEBUG)
      System.out.println("Calling o3logon a");

    byte[] sk = null;
    // A null role selects the call without a role; any other value, even an empty string, goes to
    // the role variant.
    if (role == null) 
      sk = lobj.O3Logon_A_Locale(user, locale());
    else 
      sk = lobj.O3Logon_A_Role_Locale(user, role, locale());

    if (DEBUG)
      System.out.println("Done Calling o3logon a");

    byte[] ar = null;

    try {
      ar = O3LoginProtocolHelper.getResponse(user, password, sk);
    } catch(Exception e) {
      // A failure to compute the response returns false, so the second round is never sent.
      System.out.println("Unable to compute login response: " + e);
      return false;
    }

    boolean result = lobj.O3Logon_B(ar);

    if (DEBUG)
      System.out.println("The result of login for " + 
			 user + " is " + result);
    return result;
  }

  private Locale locale() {
    java.util.Locale sys_locale = java.util.Locale.getDefault();
    String language = sys_locale.getLanguage();
    String country = sys_locale.getCountry();
    String variant = sys_locale.getVariant();
    return new Locale(language, country, variant);
  }
}
