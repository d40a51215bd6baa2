/*
 * Streamable holder for a ctxAttribs value under the ContextAttributes alias. Its _type reports
 * the alias TypeCode from ContextAttributesHelper, and _read and _write go through that helper,
 * which in turn delegates to ctxAttribsHelper.
 */
package oracle.aurora.AuroraServices;

final public class ContextAttributesHolder
    implements org.omg.CORBA.portable.Streamable
{
    public oracle.aurora.AuroraServices.ctxAttribs value;

    public ContextAttributesHolder() { }
    public ContextAttributesHolder(final oracle.aurora.AuroraServices.ctxAttribs that)
    {
        value = that;
    }

    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        value = ContextAttributesHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ContextAttributesHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        ContextAttributesHelper.write(that, value);
    }
}
