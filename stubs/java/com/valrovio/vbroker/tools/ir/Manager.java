// Stand-in for the interface repository tool's Manager: a plain stand-in (DESIGN 3) serving an empty, read-only repository (over IIOP too); the IDL file named to it is not loaded.
package com.valrovio.vbroker.tools.ir;

import org.omg.CORBA.Any;
import org.omg.CORBA.BOA;
import org.omg.CORBA.Contained;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueDef;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

public class Manager extends com.inprise.vbroker.CORBA.portable.Skeleton implements RepositoryManager {
    private final org.omg.CORBA.Repository _repository = new Empty();

    public Manager(String name, BOA boa, String repositoryName, String idlFile) {
        super(name);
    }

    public org.omg.CORBA.Object repository() {
        return _repository;
    }

    public String[] _ids() {
        return new String[] { "IDL:com/valrovio/vbroker/tools/ir/RepositoryManager:1.0" };
    }

    public MethodPointer[] _methods() {
        return new MethodPointer[] { new MethodPointer("repository", 0, 0) };
    }

    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
        output.write_Object(repository());
        return false;
    }

    private static class Empty extends com.inprise.vbroker.CORBA.portable.Skeleton implements org.omg.CORBA.Repository {
        private static RuntimeException readOnly() {
            return new NO_IMPLEMENT("The interface repository is empty and read-only");
        }

        public String[] _ids() {
            return new String[] { org.omg.CORBA.RepositoryHelper.id() };
        }

        /** The read operations of the OMG Repository, Container and IRObject; the others are not served. */
        public MethodPointer[] _methods() {
            String[] ops = { "lookup_id", "lookup", "contents", "lookup_name", "describe_contents", "_get_def_kind" };
            MethodPointer[] m = new MethodPointer[ops.length];
            for (int i = 0; i < ops.length; i++)
                m[i] = new MethodPointer(ops[i], 0, i);
            return m;
        }

        public boolean _execute(MethodPointer method, InputStream in, OutputStream out) {
            switch (method.method_id) {
            case 0: org.omg.CORBA.ContainedHelper.write(out, lookup_id(in.read_string())); break;
            case 1: org.omg.CORBA.ContainedHelper.write(out, lookup(in.read_string())); break;
            case 2: org.omg.CORBA.ContainedSeqHelper.write(out, contents(org.omg.CORBA.DefinitionKindHelper.read(in), in.read_boolean())); break;
            case 3: org.omg.CORBA.ContainedSeqHelper.write(out, lookup_name(in.read_string(), in.read_long(),
                    org.omg.CORBA.DefinitionKindHelper.read(in), in.read_boolean())); break;
            case 4: org.omg.CORBA.ContainerPackage.DescriptionSeqHelper.write(out, describe_contents(
                    org.omg.CORBA.DefinitionKindHelper.read(in), in.read_boolean(), in.read_long())); break;
            default: org.omg.CORBA.DefinitionKindHelper.write(out, def_kind());
            }
            return false;
        }

        public Contained lookup_id(String id) { return null; }
        public Contained lookup(String name) { return null; }
        public Contained[] contents(DefinitionKind kind, boolean excludeInherited) { return new Contained[0]; }
        public Contained[] lookup_name(String name, int levels, DefinitionKind kind, boolean excludeInherited) { return new Contained[0]; }
        public org.omg.CORBA.ContainerPackage.Description[] describe_contents(DefinitionKind kind, boolean excludeInherited, int max) {
            return new org.omg.CORBA.ContainerPackage.Description[0];
        }
        public DefinitionKind def_kind() { return DefinitionKind.dk_Repository; }
        /**
         * An OMG Repository rejects destroy with BAD_INV_ORDER, while this stub throws
         * NO_IMPLEMENT, so a caller that catches only the standard exception will not catch this
         * one.
         */
        public void destroy() { throw readOnly(); }
        /**
         * An OMG Repository returns the PrimitiveDef for any primitive kind even when it holds no
         * other definitions, but this stub throws NO_IMPLEMENT for every kind.
         */
        public org.omg.CORBA.PrimitiveDef get_primitive(org.omg.CORBA.PrimitiveKind kind) { throw readOnly(); }
        /**
         * In an OMG Repository, this and each create operation below returns a new definition or
         * anonymous type, but here every one throws NO_IMPLEMENT, so nothing can ever be added.
         */
        public org.omg.CORBA.StringDef create_string(int bound) { throw readOnly(); }
        public org.omg.CORBA.SequenceDef create_sequence(int bound, IDLType type) { throw readOnly(); }
        public org.omg.CORBA.ArrayDef create_array(int length, IDLType type) { throw readOnly(); }
        public org.omg.CORBA.ModuleDef create_module(String id, String name, String version) { throw readOnly(); }
        public org.omg.CORBA.ConstantDef create_constant(String id, String name, String version, IDLType type, Any value) { throw readOnly(); }
        public org.omg.CORBA.StructDef create_struct(String id, String name, String version, StructMember[] members) { throw readOnly(); }
        public org.omg.CORBA.UnionDef create_union(String id, String name, String version, IDLType discriminator, UnionMember[] members) { throw readOnly(); }
        public org.omg.CORBA.EnumDef create_enum(String id, String name, String version, String[] members) { throw readOnly(); }
        public org.omg.CORBA.AliasDef create_alias(String id, String name, String version, IDLType original) { throw readOnly(); }
        public org.omg.CORBA.ExceptionDef create_exception(String id, String name, String version, StructMember[] members) { throw readOnly(); }
        public InterfaceDef create_interface(String id, String name, String version, boolean isAbstract, InterfaceDef[] bases) { throw readOnly(); }
        public ValueDef create_value(String id, String name, String version, boolean isCustom, boolean isAbstract, byte flags,
                                     ValueDef base, boolean isTruncatable, ValueDef[] abstractBases, InterfaceDef[] supported,
                                     org.omg.CORBA.Initializer[] initializers) { throw readOnly(); }
        public org.omg.CORBA.ValueBoxDef create_value_box(String id, String name, String version, IDLType original) { throw readOnly(); }
        public org.omg.CORBA.NativeDef create_native(String id, String name, String version) { throw readOnly(); }
    }
}
