// Stand-in for the embedded ORB's TypeCode base: the init_* calls through which ORB.create_*_tc fill a TypeCode it created by name.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnionMember;

public abstract class TypeCode extends org.omg.CORBA.TypeCode
{
    public abstract org.omg.CORBA.TypeCode init_primitive(TCKind kind);
    public abstract org.omg.CORBA.TypeCode init_string(int bound);
    public abstract org.omg.CORBA.TypeCode init_wstring(int bound);
    public abstract org.omg.CORBA.TypeCode init_interface(String id, String name);
    public abstract org.omg.CORBA.TypeCode init_struct(String id, String name, StructMember[] members);
    public abstract org.omg.CORBA.TypeCode init_except(String id, String name, StructMember[] members);
    public abstract org.omg.CORBA.TypeCode init_estruct(String id, String name, org.omg.CORBA.TypeCode base, StructMember[] members);
    public abstract org.omg.CORBA.TypeCode init_union(String id, String name, org.omg.CORBA.TypeCode discriminator, UnionMember[] members);
    public abstract org.omg.CORBA.TypeCode init_enum(String id, String name, String[] members);
    public abstract org.omg.CORBA.TypeCode init_alias(String id, String name, org.omg.CORBA.TypeCode original);
    public abstract org.omg.CORBA.TypeCode init_sequence(org.omg.CORBA.TypeCode element, int bound);
    public abstract org.omg.CORBA.TypeCode init_recursive_sequence(int bound, int offset);
    public abstract org.omg.CORBA.TypeCode init_array(org.omg.CORBA.TypeCode element, int length);
}
