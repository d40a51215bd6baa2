/*
 * Converts TransactionalObject references to and from CORBA streams and Any values, and narrows
 * generic CORBA objects to TransactionalObject. insert and extract go through write and read,
 * using the interface TypeCode that type() builds once and caches in _type. read narrows without
 * querying the remote object's type, while the public narrow does query it. Any interface
 * extending TransactionalObject, such as Synchronization, passes the instanceof test.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

abstract public class TransactionalObjectHelper
{
    /**
     * Interface TypeCode, null until type() first builds it.
     */
    private static TypeCode _type;

    @SuppressWarnings("deprecation")
	private static ORB _orb()
    {
	return ORB.init();
    }

    public TransactionalObjectHelper()
    {
    }

    public static TransactionalObject extract(final Any any)
    {
		// An Any of another type throws BAD_TYPECODE before its stream is opened.
		if (!any.type().equal(type()))
	    	throw new BAD_TYPECODE();
		else
	    	return read(any.create_input_stream());
    }

    public static String id()
    {
		return "IDL:omg.org/CosTransactions/TransactionalObject:1.0";
    }

    public static void insert(final Any any, final TransactionalObject value)
    {
		final OutputStream output = any.create_output_stream();
		write(output, value);
		// Re-reading the written reference with type() both stores it and sets the TypeCode that
		// extract compares.
		any.read_value(output.create_input_stream(), type());
    }

    public static TransactionalObject narrow(final org.omg.CORBA.Object object)
    {
		return narrow(object, false);
    }

    private static TransactionalObject narrow(final org.omg.CORBA.Object object, final boolean is_a)
    {
		// A null reference yields null without any further checks.
		if (object == null)
	    	return null;
		if (object instanceof TransactionalObject)
	    	return (TransactionalObject) object;
		// With is_a false, the object is asked whether it supports id(); a refusal returns null
		// and no stub is created.
		if (is_a || object._is_a(id()))
		{
	    	// The stub and the object returned by its _this() both take the incoming delegate, and
	    	// the _this() object is returned.
	    	final _st_TransactionalObject result = new _st_TransactionalObject();
	    	((ObjectImpl) result)._set_delegate(((ObjectImpl) object)._get_delegate());
	    	((ObjectImpl) result._this())._set_delegate(((ObjectImpl) object)._get_delegate());
	    	return result._this();
		}
		else
	    	return null;
    }

    public static TransactionalObject read(final InputStream _input)
    {
		return narrow(_input.read_Object(), true);
    }

    public static TypeCode type()
    {
		if (_type == null)
	    	_type = _orb().create_interface_tc(id(), "TransactionalObject");
		return _type;
    }

    public static void write(final OutputStream _output, final TransactionalObject value)
    {
		_output.write_Object(value);
    }

}
