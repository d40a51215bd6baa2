package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals the TransIdentity struct as its three fields in a fixed order, coord, term and otid,
 * each handled by that field's own helper. read and write must keep this order, and so must the
 * struct TypeCode that type() builds and caches. insert and extract wrap the stream form with that
 * TypeCode.
 */
abstract public class TransIdentityHelper
{
	private static TypeCode _type;

	@SuppressWarnings("deprecation")
	private static ORB _orb()
	{
		return ORB.init();
	}

	public TransIdentityHelper()
	{
	}

	public static TransIdentity extract(final Any any)
	{
		// A mismatched TypeCode throws BAD_TYPECODE before any field is read.
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:omg.org/CosTransactions/TransIdentity:1.0";
	}

	public static void insert(final Any any, final TransIdentity value)
	{
		final OutputStream output = any.create_output_stream();
		write(output, value);
		any.read_value(output.create_input_stream(), type());
	}

	public static TransIdentity read(final InputStream _input)
	{
		// Fields are filled in wire order; reading them in another order would misinterpret the
		// stream.
		final TransIdentity value = new TransIdentity();
		value.coord = CoordinatorHelper.read(_input);
		value.term = TerminatorHelper.read(_input);
		value.otid = otid_tHelper.read(_input);
		return value;
	}

	@SuppressWarnings("deprecation")
	public static TypeCode type()
	{
	  if (_type == null)
	  {
	    // The members mirror read and write: index 0 coord, 1 term, 2 otid. Building them calls
	    // each field helper's type() before the struct TypeCode exists.
	    StructMember[] members = new StructMember[3];
	    members[0] = new StructMember("coord", CoordinatorHelper.type(), null);
	    members[1] = new StructMember("term", TerminatorHelper.type(), null);
	    members[2] = new StructMember("otid", otid_tHelper.type(), null);
	    _type = _orb().create_struct_tc(id(), "TransIdentity", members);
	  }
	  return _type;
	}

	public static void write(final OutputStream _output, final TransIdentity value)
	{
		// Dereferences value for every field, so a null value throws NullPointerException before
		// anything is written.
		CoordinatorHelper.write(_output, value.coord);
		TerminatorHelper.write(_output, value.term);
		otid_tHelper.write(_output, value.otid);
	}

}
