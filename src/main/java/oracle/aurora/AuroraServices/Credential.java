/*
 * Keeps one process-wide set of credentials in static fields. authenticate records the name and
 * password and sets status to true, and the getters return whatever was stored last.
 */
package oracle.aurora.AuroraServices;

public class Credential
{

  static boolean status = false;
  static String username;
  static String password;
  static String role;

  public static void authenticate(String uname, String pword)
  {
    username = uname;
    password = pword;
    status = true;
  }

  public static void authenticate(String uname, String pword, String urole)
  {
    // The two-argument form never touches role, so a role from an earlier three-argument call
    // stays in place.
    authenticate(uname,pword);
    role = urole;
  }

  public static String getName()
  {
    return username;
  }

  public static String getPassword()
  {
    return password;
  }

  public static String getRole()
  {
    return role;
  }

  public static boolean getStatus()
  {
    return status;
  }
};
