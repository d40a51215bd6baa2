package oracle.aurora.AuroraServices;

/**
 * Attributes of a publishing context: its owner, creation time and the schemas holding the
 * read, write and execute rights.
 */
final public class ctxAttribs
{
    public ctxAttribs() { }

    public ctxAttribs(java.lang.String owner,
                      java.lang.String creation_ts,
                      java.lang.String[] read,
                      java.lang.String[] write,
                      java.lang.String[] execute)
    {
        this.owner = owner;
        this.creation_ts = creation_ts;
        this.read = read;
        this.write = write;
        this.execute = execute;
    }

    public java.lang.String owner;
    public java.lang.String creation_ts;
    public java.lang.String[] read;
    public java.lang.String[] write;
    public java.lang.String[] execute;

    public java.lang.String toString()
    {
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        ctxAttribsHelper.insert(any, this);
        return any.toString();
    }
}
