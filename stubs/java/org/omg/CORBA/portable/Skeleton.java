// Stand-in for the pre-standard (VisiBroker 3) skeleton base: dispatch by MethodPointer through _execute.
package org.omg.CORBA.portable;

public abstract class Skeleton extends ObjectImpl
{
    private String _objectName;

    protected Skeleton() { }

    protected Skeleton(String name) { _objectName = name; }

    /** Runs the operation; true when a user exception was written to output. */
    public abstract boolean _execute(MethodPointer method, InputStream input, OutputStream output);

    public abstract MethodPointer[] _methods();

    /** Skeletons that do not say whether they use wchar get the code-set component, as older skeletons without this method do. */
    public boolean _usesWChar() { return true; }

    /** The name given at construction; null for an anonymous object. */
    public String _object_name() { return _objectName; }
}
