package oracle.aurora.sess_iiop.orb_dep;

import org.omg.CORBA.TypeCode;

/**
 * The holder class for ComponentBody, in case the clients wish to use
 * reference parameters.
 */
public final class ComponentBodyHolder
    implements org.omg.CORBA.portable.Streamable
{

    /**
     * The contained ComponentBody struct.
     */
    public ComponentBody value;

    /**
     * Create an "uninitialized" object.
     */
    public ComponentBodyHolder()
    {
    	
    }

    /**
     * Create an initialized object.
     *
     */
    public ComponentBodyHolder(ComponentBody initialValue)
    {
	value = initialValue;
    }

    /**
     * Populate the object from the binary stream.
     *
     * @param in the binary stream from which to read the object.
     *
     */
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
    	value = ComponentBodyHelper.read(in);
    }

    /**
     * Return the type code associated with the object.
     *
     */
    public TypeCode _type()
    {
	return ComponentBodyHelper.type();
    }

    /**
     * Write the object to the binary stream.
     *
     * @param _out the binary stream to which to write the object.
     *
     */
    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
    	ComponentBodyHelper.write(_out, value);
    }

}
