/*
 * Converts CosNaming exceptions and the CORBA NO_PERMISSION exception into their JNDI
 * counterparts. Each static method builds the JNDI exception with text fetched by key from the
 * package Messages bundle, records the CORBA exception as its root cause and returns it, leaving
 * the throw to the caller.
 */
package oracle.aurora.jndi.sess_iiop;

import java.util.ResourceBundle;

import javax.naming.CannotProceedException;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;

import org.omg.CORBA.NO_PERMISSION;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/*
**
**  Class:      ExceptionMapper
**
**  Description: Public routines to map CosNaming and native Java classes
**		 to JNDI exception classes.
*/

public final class ExceptionMapper {

    /**
     * Loaded once at class initialization; a key missing from the bundle makes getString throw
     * MissingResourceException when a mapper runs.
     */
    private static ResourceBundle resMessages =
        ResourceBundle.getBundle( "oracle.aurora.jndi.sess_iiop.Messages" );

    /**
     * Private so that the class is used only through its static methods.
     */
    private ExceptionMapper( ) {
	// Default constructor (disabled)
    }

    public static final NamingException mapAlreadyBoundExc(AlreadyBound e) {
	NameAlreadyBoundException n =
	    new NameAlreadyBoundException(resMessages.getString( "NAME_ALREADY_BOUND" ));

	// Keeping the CosNaming exception as root cause lets handlers reach the original through
	// getRootCause.
	n.setRootCause(e);
	return n;
    }

    public static final NamingException mapCannotProceedExc(CannotProceed e) {
	CannotProceedException c =
	    new CannotProceedException(resMessages.getString( "UNABLE_TO_CONTINUE" ));
	c.setRootCause(e);
	return c;
    }


    public static final NamingException mapInvalidNameExc(InvalidName e) {
	InvalidNameException n =
	    new InvalidNameException(resMessages.getString( "INVALID_NAME" ));
	n.setRootCause(e);
	return n;
    }


    /**
     * Mappers return rather than throw, so callers write throw mapNoPermExec(e) and the throw
     * stays visible at the call site.
     */
    public static final NamingException mapNoPermExec(NO_PERMISSION e) {
	NoPermissionException n =
	    new NoPermissionException(resMessages.getString( "NO_PERMISSION" ));
	n.setRootCause(e);
	return n;
    }


    public static final NamingException mapNotEmptyExc(NotEmpty e) {
	ContextNotEmptyException n =
	    new ContextNotEmptyException(resMessages.getString( "CONTEXT_NOT_EMPTY" ));
	n.setRootCause(e);
	return n;
    }


    public static final NamingException mapNotFoundExc(NotFound e) {
	NameNotFoundException n =
	    new NameNotFoundException(resMessages.getString( "NO_OBJECT_BOUND" ));
	n.setRootCause(e);
	return n;
    }
}
