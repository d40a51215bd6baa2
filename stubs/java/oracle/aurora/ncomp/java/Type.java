// Stand-in for the Aurora Java compiler's types: one Type object per descriptor, so == compares types.
package oracle.aurora.ncomp.java;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Type {
    static final Map<String, Type> types = new ConcurrentHashMap<String, Type>();
    final String signature, name;

    public static final Type tVoid = base("V", "void"), tBoolean = base("Z", "boolean"), tByte = base("B", "byte"),
        tChar = base("C", "char"), tShort = base("S", "short"), tInt = base("I", "int"), tFloat = base("F", "float"),
        tLong = base("J", "long"), tDouble = base("D", "double");

    Type(String signature, String name) {
        this.signature = signature;
        this.name = name;
    }

    static Type base(String signature, String name) {
        Type t = new Type(signature, name);
        types.put(signature, t);
        return t;
    }

    static Type canonical(Type t) {
        Type old = types.putIfAbsent(t.signature, t);
        return old == null ? t : old;
    }

    public static Type tClass(Identifier name) {
        return canonical(new ClassType(name));
    }

    public static Type tArray(Type element) {
        return canonical(new ArrayType(element));
    }

    public static Type tMethod(Type returnType, Type[] argumentTypes) {
        return canonical(new MethodType(returnType, argumentTypes));
    }

    /** The type of a JVM descriptor ("I", "Ljava/lang/String;", "[I", "(I)V"). */
    public static Type tType(String descriptor) {
        int[] at = {0};
        Type t = parse(descriptor, at);
        if (at[0] != descriptor.length())
            throw new IllegalArgumentException("bad type descriptor " + descriptor);
        return t;
    }

    static Type parse(String d, int[] at) {
        char c = d.charAt(at[0]++);
        switch (c) {
        case 'L':
            int end = d.indexOf(';', at[0]);
            Type t = tClass(Identifier.lookup(d.substring(at[0], end).replace('/', '.')));
            at[0] = end + 1;
            return t;
        case '[':
            return tArray(parse(d, at));
        case '(':
            List<Type> args = new ArrayList<Type>();
            while (d.charAt(at[0]) != ')')
                args.add(parse(d, at));
            at[0]++;
            return tMethod(parse(d, at), args.toArray(new Type[0]));
        default:
            Type base = types.get(String.valueOf(c));
            if (base == null)
                throw new IllegalArgumentException("bad type descriptor " + d);
            return base;
        }
    }

    public Type getReturnType() {
        throw new IllegalStateException("not a method type: " + this);
    }

    public Type[] getArgumentTypes() {
        throw new IllegalStateException("not a method type: " + this);
    }

    public Identifier getClassName() {
        throw new IllegalStateException("not a class type: " + this);
    }

    /** The source form, followed by the name id when there is one. */
    public String typeString(String id, boolean abbreviated, boolean returnType) {
        return id.length() == 0 ? name : name + " " + id;
    }

    /** The source form: a keyword, a qualified class name or an array of those. */
    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
