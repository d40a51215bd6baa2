/*
 * Streamable holder used to pass a DebugAgent reference as an out or inout CORBA parameter. _read,
 * _write and _type delegate to DebugAgentHelper, and each _read replaces value.
 */
package oracle.aurora.AuroraServices;

final public class DebugAgentHolder
    implements org.omg.CORBA.portable.Streamable
{
    public oracle.aurora.AuroraServices.DebugAgent value;

    public DebugAgentHolder() { }
    public DebugAgentHolder(final oracle.aurora.AuroraServices.DebugAgent that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        value = DebugAgentHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return DebugAgentHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        DebugAgentHelper.write(that, value);
    }
}
