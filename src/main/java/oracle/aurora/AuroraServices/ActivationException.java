/*
 * A CORBA user exception that carries a single errorMsg string. Its toString builds the text by
 * inserting the exception into a fresh CORBA Any through ActivationExceptionHelper and returning
 * the Any's string form.
 */
package oracle.aurora.AuroraServices;

final public class ActivationException
    extends org.omg.CORBA.UserException
{
    /**
     * Default constructor.
     */
    public ActivationException() { }

    /**
     * Message that caused the exception.
     */
    public java.lang.String errorMsg;

    // Constructor
    public ActivationException(java.lang.String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public java.lang.String toString()
    {
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        ActivationExceptionHelper.insert(any, this);
        return any.toString();
    }
}
