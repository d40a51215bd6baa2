/*
 * Passes an int array of schema numbers as a CORBA out or inout argument. schemaIdsHelper does the
 * stream work and supplies the alias TypeCode.
 */
package oracle.aurora.AuroraServices;

/**
 * Out or inout holder for an int array of schema numbers.
 */
final public class schemaIdsHolder
    implements org.omg.CORBA.portable.Streamable
{
    public int[] value;

    public schemaIdsHolder() { }
    public schemaIdsHolder(final int[] that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        value = schemaIdsHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return schemaIdsHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        // A null value throws NullPointerException when its length is read.
        schemaIdsHelper.write(that, value);
    }
}
