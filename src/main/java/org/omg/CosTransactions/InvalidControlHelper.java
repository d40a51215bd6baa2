/*
 * Streams the member-less InvalidControl exception as its repository id alone. write emits id();
 * read requires that id, throws MARSHAL on anything else, and returns a new instance. insert fills
 * an Any through its output stream and rereads it tagged with type(), and extract throws
 * BAD_TYPECODE unless the Any carries that TypeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class InvalidControlHelper {
  private static TypeCode _type;
  private static ORB _orb() {
    return ORB.init();
  }

  public static InvalidControl extract(org.omg.CORBA.Any any) {
    if (any.type().equal(type()))
      return read(any.create_input_stream());
    else throw new BAD_TYPECODE();
  }

  public static String id() {
    return "IDL:omg.org/CosTransactions/InvalidControl:1.0";
  }
  public static void insert(org.omg.CORBA.Any any, InvalidControl s) {
    OutputStream _output = any.create_output_stream();
    write(_output, s);
    any.read_value(_output.create_input_stream(), type());
  }

  public static InvalidControl read(InputStream _input) {
   	if (!_input.read_string().equals(id()))
  		throw new MARSHAL("Mismached repository id");
    InvalidControl s = new InvalidControl();
  	return s;
  }
  public static TypeCode type() {
    if (_type == null) {
      // Empty member array because the exception carries no data.
      StructMember[] _members0 = {};
      _type = _orb().create_exception_tc(id(), "InvalidControl", _members0);
      }
    return _type;
  }
  public static void write(OutputStream _output, InvalidControl s) {
   _output.write_string(id());
  }
}
