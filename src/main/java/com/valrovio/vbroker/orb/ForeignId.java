package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.OutputStream;

/**
 * Object id for an object key that came from outside the ORB; equality and hashing use only the
 * key.
 */
public class ForeignId extends ObjectId
{
    /**
     * ForeignId created from an object_key outside the ORB.
     */
    public ForeignId(ORB orb, byte[] object_key)
    {
	super(orb);
        _object_key = new OctetSequence(object_key);
    }
    /**
     * Returns an array of bytes that contain this object id encoded
     * with a GIOP output stream.
     */
    public byte[] bytes()
    {
	//-- Check to see if the bytes have already been resolved
	if (this._bytes == null)
	{
	    //-- Encode this object_key in an OutputStream
	    GiopOutputStream out = this._orb.newGiopOutputStream();

	    //-- Write the reference to the stream
	    write(out);

	    // The encoding is computed on first use and cached, so later calls return the same array.
	    this._bytes = out.toByteArray();
	}

	return this._bytes;
    }

    public boolean equals(Object obj)
    {
	try
	{
	    ForeignId that = (ForeignId) obj;
	    return that != null && this._object_key.equals(that._object_key);
	}
	catch (ClassCastException ex)
	{
	    // Any object that is not a ForeignId compares unequal.
	    return false;
	}
    }

    public int hashCode()
    {
	return _object_key.hashCode();
    }

    public String objectName()
    {
	// A foreign key carries no object name, so this is always null.
	return null;
    }

    public String toString()
    {
        // An empty key yields null instead of a string.
        if (_object_key.length() == 0) return null;
	return "ForeignId[object_key=" + _object_key + "]";
    }

    void write(OutputStream out)
    {
	_object_key.write(out);
    }
    //-- data members
    private OctetSequence _object_key;
    private String _repId;
}
