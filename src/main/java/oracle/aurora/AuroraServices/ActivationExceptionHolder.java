/*
 * Streamable holder used to pass an ActivationException as an out or inout CORBA parameter. _read,
 * _write and _type all delegate to ActivationExceptionHelper.
 */
package oracle.aurora.AuroraServices;

final public class ActivationExceptionHolder
    implements org.omg.CORBA.portable.Streamable
{
    public oracle.aurora.AuroraServices.ActivationException value;

    public ActivationExceptionHolder() { }
    public ActivationExceptionHolder(final oracle.aurora.AuroraServices.ActivationException that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        // Replaces value with a new exception decoded from the stream.
        value = ActivationExceptionHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ActivationExceptionHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        ActivationExceptionHelper.write(that, value);
    }
}
