package oracle.aurora.server;

import com.valrovio.vbroker.orb.ForeignId;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.aurora.server.publishing.PublishingContextImpl;

import org.omg.CORBA.BOA;
import org.omg.CORBA._InitialReferencesImplBase;

/**
* <P>This class is a facility to hold initial references. It serves similar purposes in a VM
* environment, as does the Registry in RMI. Initial references are used to provide bootstrapping by, for example, pointing
* to the root of the naming service.
*/

public final class InitialReferencesImpl extends _InitialReferencesImplBase {
	
  /**
  * This hold the singleton instance of this class.
  */
  static InitialReferencesImpl singleton;

  /**
  * The table that holds all the bound objects.
  */
  private static final Hashtable initial_services = new Hashtable();

  static {
      // NameService is bound when the class loads, before any service is added.
      initial_services.put("NameService", PublishingContextImpl.sessionContext());
  }

  /**
   * A later call with the same identifier replaces the earlier service; Hashtable rejects a null
   * identifier or service.
   */
  public static void addService( String identifier, org.omg.CORBA.Object service ) {
    initial_services.put( identifier, service );
  }

  /**
   * Returns null for an identifier that was never added.
   */
  public org.omg.CORBA.Object get(String identifier) {
      return (org.omg.CORBA.Object)initial_services.get(identifier);
  }

  public static void initIiop(org.omg.CORBA.BOA boa, com.valrovio.vbroker.orb.ORB orb) {
    // Only the first of initIiop and initSessIiop registers the singleton; later calls return at
    // once.
    if( singleton != null )
        return;
    singleton = new InitialReferencesImpl();
    AuroraIiopAdapter __boa = (AuroraIiopAdapter)boa;
    __boa.obj_is_ready(singleton, new ForeignId(orb, "INIT".getBytes()));
  }

  public static void initSessIiop(org.omg.CORBA.BOA boa, com.valrovio.vbroker.orb.ORB orb) {
    if( singleton != null )
        return;
    singleton = new InitialReferencesImpl();
    AuroraSessionAdapter __boa = (AuroraSessionAdapter)boa;
    __boa.obj_is_ready(singleton, new ForeignId(orb, "INIT".getBytes()));
  }

  public String[] list() {
    Enumeration services = initial_services.keys();
    String[] serviceNames = new String[initial_services.size()];
    int i = 0;
    while( services.hasMoreElements() ) {
      serviceNames[i] = (String)services.nextElement();
      i++;
    }
    return serviceNames;
  }

  /**
  * Builds an object key of the form "ORCL" + sid + 0 + "INIT".
  */

  private static byte[] serviceKey(String sid) {

      int keyLength = 4;
      // Length is 4 + sid + 1 + 4. For sid "ab" the key is 11 bytes, with the 0 at index 6 and
      // "INIT" at 7 to 10.
      byte[] objectKey =new byte[5 + sid.length() + keyLength];
      System.arraycopy("ORCL".getBytes(), 0, objectKey, 0, 4);
      System.arraycopy(sid.getBytes(), 0, objectKey, 4, sid.length());
      objectKey[sid.length() + 4] = 0;
      System.arraycopy("INIT".getBytes(), 0, objectKey, sid.length() + 5, keyLength);
      return objectKey;
  }



}
