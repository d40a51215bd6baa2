/*
 * Streamable holder for a String array. It reads, writes and types the array through ArgsHelper,
 * so a CORBA call can fill or return the array held in value.
 */
package oracle.aurora.AuroraServices;

final public class ArgsHolder
    implements org.omg.CORBA.portable.Streamable
{
    public java.lang.String[] value;

    public ArgsHolder() { }
    public ArgsHolder(final java.lang.String[] that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        value = ArgsHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ArgsHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        ArgsHelper.write(that, value);
    }
}
