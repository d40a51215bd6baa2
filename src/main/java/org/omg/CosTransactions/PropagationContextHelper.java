/*
 * Encodes PropagationContext as a struct. read and write handle the four fields in the same fixed
 * order and hand each TransIdentity to TransIdentityHelper. insert and extract wrap that encoding
 * in an Any tagged with the struct type code. type() builds the type code once, nesting
 * TransIdentityHelper's type code for current and for the sequence elements.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

public abstract class PropagationContextHelper
{
    private static org.omg.CORBA.TypeCode typeCode;
    private static ORB orb() { return org.omg.CORBA.ORB.init(); }

    public static PropagationContext extract(org.omg.CORBA.Any any)
    {
        // A different type code throws BAD_TYPECODE instead of decoding misaligned fields.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        else
            return read(any.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTransactions/PropagationContext:1.0";
    }

    public static void insert(org.omg.CORBA.Any any, PropagationContext s)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        any.read_value(out.create_input_stream(), type());
    }

    public static PropagationContext read(org.omg.CORBA.portable.InputStream in)
    {
        PropagationContext result = new PropagationContext();
        // Fields are read in exactly the order write emits them; reordering either side corrupts
        // every later field.
        result.timeout = in.read_ulong();
        result.current = TransIdentityHelper.read(in);
        // The count comes before the elements and sizes the array directly: 0 yields an empty
        // array, and a negative count makes the allocation throw NegativeArraySizeException.
        int _len1 = in.read_long();
        result.parents = new TransIdentity[_len1];
        for(int _o1 = 0;_o1 < result.parents.length; ++_o1)
        {
            result.parents[_o1] = TransIdentityHelper.read(in);
        }
        // The Any is decoded last because write emits it after the sequence.
        result.implementation_specific_data = in.read_any();
        return result;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(typeCode == null)
        {
            // The member order and kinds must match read and write, because an Any built by insert
            // is decoded against this type code.
            org.omg.CORBA.StructMember _members0[] = new org.omg.CORBA.StructMember[4];
            _members0[0] = new org.omg.CORBA.StructMember("timeout", orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
            _members0[1] = new org.omg.CORBA.StructMember("current", TransIdentityHelper.type(), null);
            // A bound of 0 declares an unbounded sequence.
            _members0[2] = new org.omg.CORBA.StructMember("parents", orb().create_sequence_tc(0, TransIdentityHelper.type()), null);
            _members0[3] = new org.omg.CORBA.StructMember("implementation_specific_data", orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null);
            typeCode = orb().create_struct_tc(id(), "PropagationContext", _members0);
        }
        return typeCode;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, PropagationContext s)
    {
        // s, s.parents and the Any must be non-null here, since each is dereferenced or encoded.
        out.write_ulong(s.timeout);
        TransIdentityHelper.write(out, s.current);
        // The length comes first so read can size its array; two parents, for example, emit 2
        // followed by two identities.
        out.write_long(s.parents.length);
        for(int _i0 = 0;_i0 < s.parents.length; ++_i0)
        {
            TransIdentityHelper.write(out, s.parents[_i0]);
        }
        out.write_any(s.implementation_specific_data);
    }

}
