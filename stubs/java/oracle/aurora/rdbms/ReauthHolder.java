// Stand-in for the database host's reauthorization request: an external user name in, the database user out.
package oracle.aurora.rdbms;

public class ReauthHolder {
    public String extuser, dbuser;
}
