/*
 * The ORB fills or sends value through _read and _write, which hand the stream to
 * ctxAttribsHelper. _type reports the helper's cached struct TypeCode.
 */
package oracle.aurora.AuroraServices;

/**
 * Out or inout holder for ctxAttribs.
 */
final public class ctxAttribsHolder
    implements org.omg.CORBA.portable.Streamable
{
    public oracle.aurora.AuroraServices.ctxAttribs value;

    public ctxAttribsHolder() { }
    public ctxAttribsHolder(final oracle.aurora.AuroraServices.ctxAttribs that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        // Each read replaces value with a new instance rather than updating the old one.
        value = ctxAttribsHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ctxAttribsHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        ctxAttribsHelper.write(that, value);
    }
}
