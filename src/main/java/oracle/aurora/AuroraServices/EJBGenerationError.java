/*
 * CORBA user exception carrying one message string; toString shows it by way of an Any.
 */
package oracle.aurora.AuroraServices;

final public class EJBGenerationError
    extends org.omg.CORBA.UserException
{
    /**
     * Default constructor.
     */
    public EJBGenerationError() { }

    /**
     * Message that caused the exception.
     */
    public java.lang.String message;

    // Constructor
    public EJBGenerationError(java.lang.String message)
    {
        this.message = message;
    }

    public java.lang.String toString()
    {
        // EJBGenerationErrorHelper.insert fills the Any, and the Any's own toString supplies the
        // text, so the output follows the ORB's formatting.
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        EJBGenerationErrorHelper.insert(any, this);
        return any.toString();
    }
}
