/*
 * Lets objAttribs travel as a CORBA out or inout argument. _read and _write pass the stream to
 * objAttribsHelper, and _type returns its cached struct TypeCode.
 */
package oracle.aurora.AuroraServices;

/**
 * Out or inout holder for objAttribs.
 */
final public class objAttribsHolder
    implements org.omg.CORBA.portable.Streamable
{
    public oracle.aurora.AuroraServices.objAttribs value;

    public objAttribsHolder() { }
    public objAttribsHolder(final oracle.aurora.AuroraServices.objAttribs that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        // Each read puts a fresh objAttribs into value.
        value = objAttribsHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return objAttribsHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        objAttribsHelper.write(that, value);
    }
}
