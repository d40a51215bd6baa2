/*
 * Plain data carrier for one published object's attributes. Its public fields are set directly or
 * through the nine-argument constructor, and objAttribsHelper marshals them in declaration order.
 */
package oracle.aurora.AuroraServices;

/**
 * Attributes of a published object: owner, published class and its schema, helper class,
 * creation and last change times, and the schemas holding the read, write and execute rights.
 */
final public class objAttribs
{
    public objAttribs() { }

    public objAttribs(java.lang.String owner,
                      java.lang.String class_name,
                      java.lang.String schema,
                      java.lang.String helper,
                      java.lang.String creation_ts,
                      java.lang.String last_modified,
                      java.lang.String[] read,
                      java.lang.String[] write,
                      java.lang.String[] execute)
    {
        // The arrays are stored by reference, so later changes to the caller's arrays show up in
        // this object.
        this.owner = owner;
        this.class_name = class_name;
        this.schema = schema;
        this.helper = helper;
        this.creation_ts = creation_ts;
        this.last_modified = last_modified;
        this.read = read;
        this.write = write;
        this.execute = execute;
    }

    public java.lang.String owner;
    public java.lang.String class_name;
    public java.lang.String schema;
    public java.lang.String helper;
    public java.lang.String creation_ts;
    public java.lang.String last_modified;
    public java.lang.String[] read;
    public java.lang.String[] write;
    public java.lang.String[] execute;

    public java.lang.String toString()
    {
        // The object is encoded into an Any through objAttribsHelper, and the Any's text is
        // returned. A null rights array therefore makes toString throw NullPointerException too.
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        objAttribsHelper.insert(any, this);
        return any.toString();
    }
}
