/*
 * Parses a service name of the form host, host:port, host:service or host:port:rest into a host, a
 * port and the remaining id, and compares instances by all three. The name constructors run
 * parseHost, which sets host and returns the text after its first colon. They then run parsePort,
 * which sets port and returns what becomes id.
 */
package oracle.aurora.jndi.sess_iiop;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.Name;

/*
**
**  Class:	ServiceId
**
**  Description:	Helper class used internally to represent a URL corresponding to a ServiceCtx context.
*/

class ServiceId  {

    // Private Variables

    private static ResourceBundle resMessages =
        ResourceBundle.getBundle( "oracle.aurora.jndi.sess_iiop.Messages" );

    String id;
    String host;
    short  port;
    /**
     * Used whenever no numeric port is given.
     */
    final static short DEFAULT_PORT = 900;

    // Constructors

    ServiceId ( final String name ) throws InvalidNameException, CommunicationException {
        this.id = parsePort(parseHost(name));
    }


    ServiceId ( final String id, final String host, final short port ) {
        this.id = id;
        this.host = host;
        this.port = port;
    }


    ServiceId ( Name name ) throws InvalidNameException, CommunicationException {
        // Only the first component of the name is parsed.
        this.id = parsePort(parseHost(name.get( 0 )));
    }


    // Public methods

    public boolean equals( Object obj ) {
        try {
            if( obj == null ) return false;
            ServiceId that = (ServiceId) obj;
            return (this.port == that.port) && this.host.equals(that.host) && this.id.equals(that.id);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public int hashCode() {
        // Built from the same three fields that equals compares, so equal instances hash alike.
        return id.hashCode() ^ host.hashCode() ^ port;
    }

    // Internal methods
    private String parseHost(String name) throws CommunicationException {
        int nextPart = name.indexOf(':');
        // Without a colon, the whole name is the host, left unresolved, and an empty remainder
        // goes on to parsePort.
        if (nextPart < 0) {
            this.host = name;
            return "";
        }
        try {
            // With a colon, the host part is resolved to a numeric address string, so different
            // spellings of one address give equal host fields.
            this.host = java.net.InetAddress.getByName(name.substring(0, nextPart)).getHostAddress();
        }
        catch(java.net.UnknownHostException uhe) {
            throw new CommunicationException(resMessages.getString("UNKNOWN_HOST") + name.substring(0, nextPart) );
        }
        return name.substring( nextPart + 1 );
    }


    private String parsePort( String name ) throws CommunicationException, InvalidNameException {
        int nextPart = name.indexOf(':');
        if (nextPart < 0) {
            // First try the name as a number, then a service name
            try {
                // Parsed as int and then cast, so 40000 wraps to -25536.
                this.port = (short) Integer.parseInt(name);
            }
            catch( NumberFormatException nfe ) {
                // Non-numeric text becomes the id with port 900: h:svc gives port 900 and id svc,
                // and an empty remainder also ends here with an empty id.
                this.port = DEFAULT_PORT;
                return name;
            }
            return "";
        }
        try {
            this.port = (short) Integer.parseInt( name.substring(0, nextPart ) );
        }
        catch( NumberFormatException e ) {
            // When a further colon follows, the text before it must be numeric, so h:abc:x fails
            // here.
            throw new InvalidNameException( resMessages.getString("INVALID_PORT") + name.substring(0, nextPart ) );
        }
        return name.substring( nextPart + 1 );
    }


    public String toString() {
        // Names parsed by the constructors always leave id non-null, possibly empty, so a bare
        // host h prints as h:900: with a trailing colon.
        if (id==null) {
            return new StringBuffer(String.valueOf(this.host)).append(':').append(this.port).toString();
        } else {
            return new StringBuffer(String.valueOf(this.host)).append(':').append(this.port).append(':').append(this.id).toString();
        }
    }
}
