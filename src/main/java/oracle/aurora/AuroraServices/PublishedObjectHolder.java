/*
 * Carries one PublishedObject reference through CORBA streams by delegating _read, _write and
 * _type to PublishedObjectHelper.
 */
package oracle.aurora.AuroraServices;

/**
 * Out or inout holder for PublishedObject; PublishedObjectHelper narrows the reference on _read.
 */
final public class PublishedObjectHolder
    implements org.omg.CORBA.portable.Streamable
{
    public oracle.aurora.AuroraServices.PublishedObject value;

    /**
     * Leaves value null until it is set or read.
     */
    public PublishedObjectHolder() { }
    public PublishedObjectHolder(final oracle.aurora.AuroraServices.PublishedObject that)
    {
        value = that;
    }

    /**
     * Replaces value with the reference read from the stream; the helper's read path skips the
     * _is_a check.
     */
    public void _read(final org.omg.CORBA.portable.InputStream that)
    {
        value = PublishedObjectHelper.read(that);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PublishedObjectHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream that)
    {
        PublishedObjectHelper.write(that, value);
    }
}
