/*
 * Marshals Current references and narrows plain CORBA references to Current. Stream form is just
 * the object reference; insert writes it and reloads it into the Any under the interface TypeCode,
 * and extract refuses with BAD_TYPECODE when the Any carries any other TypeCode. narrow hands back
 * Current instances unchanged and wraps others in a stub.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

abstract public class CurrentHelper {
  /**
   * Cached interface TypeCode, null until type() first runs.
   */
  private static TypeCode _type;
  private static ORB _orb() {
    return ORB.init();
  }

  public static Current extract(org.omg.CORBA.Any any) {
    if (any.type().equal(type()))
      return read(any.create_input_stream());
    else throw new BAD_TYPECODE();
  }

  public static String id() {
    return "IDL:omg.org/CosTransactions/Current:1.0";
  }
  public static void insert(org.omg.CORBA.Any any, Current obj) {
   OutputStream _output = any.create_output_stream();
   write(_output, obj);
   any.read_value(_output.create_input_stream(), type());
    }

  public static Current narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
   }

  private static Current narrow(org.omg.CORBA.Object obj, boolean _is_a) {
    if (obj == null)
      return null;
    if (obj instanceof Current)
      return (Current)obj;
    if (!_is_a) {
      if (!obj._is_a(id()))
        return null;
    }
    // Stub and the object from its _this() both receive obj's delegate, so invocations reach the
    // same remote target.
    _st_Current result = new _st_Current();
    ((ObjectImpl)result)._set_delegate(((ObjectImpl)obj)._get_delegate());
    ((ObjectImpl)result._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
    return result._this();
   }

  public static Current read(InputStream _input) {
    return narrow(_input.read_Object(), true);
   }
  public static TypeCode type() {
    if (_type == null)
      _type = _orb().create_interface_tc(id(), "Current");
    return _type;
   }
  public static void write(OutputStream _output, Current obj) {
    _output.write_Object(obj);
   }
}
