/*
 * Marshals Sender object references and converts generic references into Sender. read and the
 * public narrow use one private narrow, whose flag turns the remote _is_a check on or off. write
 * sends the reference as a base CORBA Object, and type caches an interface typecode made from
 * id().
 */
package org.omg.CosTSPortability;

public abstract class SenderHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
        }
    public static Sender extract( org.omg.CORBA.Any _a )
    {
        if ( !_a.type().equal(type()) )
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(_a.create_input_stream());
    }
    public static String id() {
        return "IDL:omg.org/CosTSPortability/Sender:1.0";
    }
    public static void insert(org.omg.CORBA.Any _a, Sender value)
    {
        {
            org.omg.CORBA.portable.OutputStream _os = _a.create_output_stream();
            write(_os,value);
            _a.read_value(_os.create_input_stream(),type());
        }
    }
    public static Sender narrow( org.omg.CORBA.Object _obj )
    {
      return narrow(_obj,false);
    }
    /**
     * With _is_a false the object is queried for the Sender id, and null comes back if it does not
     * match. read passes true to skip that round trip.
     */
    private static Sender narrow( org.omg.CORBA.Object _obj , boolean _is_a )
    {
        // A null reference gives null, and an object that already implements Sender is cast and
        // returned without any remote call.
        if (_obj == null)
            return null;
        else if (_obj instanceof Sender)
            return (Sender) _obj;
        else if (!_is_a && !_obj._is_a(id()))
            return null;
        else {
            // The wrapper takes over the source object's delegate, so calls on it reach the same
            // target. The source has to be an ObjectImpl, or the cast throws ClassCastException.
            _st_Sender $result = new _st_Sender();
            $result._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
            ((org.omg.CORBA.portable.ObjectImpl)$result._this())._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
            return $result._this();
        }
    }
    public static Sender read(org.omg.CORBA.portable.InputStream _is)
    {
        // The reference read from the stream is wrapped without a type check, and a null reference
        // becomes null.
        return narrow(_is.read_Object(),true);
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            _type = _orb().create_interface_tc(id(),"Sender");
        }
        return _type;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os, Sender value)
    {
        // The cast to the base CORBA Object matches the parameter type of write_Object.
        _os.write_Object((org.omg.CORBA.Object) value);
    }
}
