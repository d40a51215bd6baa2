package oracle.aurora.AuroraServices;

final public class ExecutionError
    extends org.omg.CORBA.UserException
{
    /**
     * Default constructor.
     */
    public ExecutionError() { }

    /**
     * Class name of the exception thrown by the executed method.
     */
    public java.lang.String exceptionName;

    /**
     * Its message.
     */
    public java.lang.String message;

    /**
     * Output the method printed before it failed.
     */
    public java.lang.String output;

    // Constructor
    public ExecutionError(java.lang.String exceptionName,
                          java.lang.String message,
                          java.lang.String output)
    {
        this.exceptionName = exceptionName;
        this.message = message;
        this.output = output;
    }

    /**
     * The text comes from a CORBA Any, so every call initialises an ORB to build it.
     */
    public java.lang.String toString()
    {
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        ExecutionErrorHelper.insert(any, this);
        return any.toString();
    }
}
