/*
 * Marshals Control references and narrows plain CORBA references to Control. write and read use
 * write_Object and read_Object; insert round-trips that form into an Any tagged with the interface
 * TypeCode, and extract checks that tag before reading. A reference that already is a Control is
 * returned as is.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

abstract public class ControlHelper {
  /**
   * Built by type() on first use, then reused.
   */
  private static TypeCode _type;
  private static ORB _orb() {
    return ORB.init();
  }

  public static Control extract(org.omg.CORBA.Any any) {
    if (any.type().equal(type()))
      return read(any.create_input_stream());
    else throw new BAD_TYPECODE();
  }

  public static String id() {
    return "IDL:omg.org/CosTransactions/Control:1.0";
  }
  public static void insert(org.omg.CORBA.Any any, Control obj) {
   OutputStream _output = any.create_output_stream();
   write(_output, obj);
   any.read_value(_output.create_input_stream(), type());
    }

  public static Control narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
   }

  private static Control narrow(org.omg.CORBA.Object obj, boolean _is_a) {
    if (obj == null)
      return null;
    if (obj instanceof Control)
      return (Control)obj;
    // The public narrow asks the remote object via _is_a and returns null on mismatch; read passes
    // true to skip that call.
    if (!_is_a) {
      if (!obj._is_a(id()))
        return null;
    }
    _st_Control result = new _st_Control();
    ((ObjectImpl)result)._set_delegate(((ObjectImpl)obj)._get_delegate());
    ((ObjectImpl)result._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
    return result._this();
   }

  public static Control read(InputStream _input) {
    return narrow(_input.read_Object(), true);
   }
  public static TypeCode type() {
    if (_type == null)
      _type = _orb().create_interface_tc(id(), "Control");
    return _type;
   }
  public static void write(OutputStream _output, Control obj) {
    _output.write_Object(obj);
   }
}
