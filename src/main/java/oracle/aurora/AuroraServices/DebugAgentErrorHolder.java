/*
 * Streamable holder used to pass a DebugAgentError as an out or inout CORBA parameter. _read,
 * _write and _type delegate to DebugAgentErrorHelper, and each _read replaces value.
 */
package oracle.aurora.AuroraServices;

final public class DebugAgentErrorHolder
    implements org.omg.CORBA.portable.Streamable
{
    public oracle.aurora.AuroraServices.DebugAgentError value;

    public DebugAgentErrorHolder() { }
    public DebugAgentErrorHolder(final oracle.aurora.AuroraServices.DebugAgentError that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        value = DebugAgentErrorHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return DebugAgentErrorHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        DebugAgentErrorHelper.write(that, value);
    }
}
