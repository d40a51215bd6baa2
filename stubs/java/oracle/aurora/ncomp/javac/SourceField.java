// Stand-in for the Aurora Java compiler's members built as source: printed as a field, method or constructor.
package oracle.aurora.ncomp.javac;

import java.lang.reflect.Modifier;

import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.documentation.Documentation;

public class SourceField extends FieldDefinition {
    final Documentation documentation;
    final Identifier[] arguments;
    final Statement body;
    final Expression initializer;

    /** A method or constructor. */
    public SourceField(Environment env, ClassDefinition clazz, Documentation documentation, int modifiers,
            Type type, Identifier name, Identifier[] arguments, Identifier[] exceptions, Statement body) {
        super(modifiers, type, name, exceptions);
        this.documentation = documentation;
        this.arguments = arguments;
        this.body = body;
        this.initializer = null;
    }

    /** A field, with its initializer or null. */
    public SourceField(int where, ClassDefinition clazz, Documentation documentation, int modifiers,
            Type type, Identifier name, Identifier[] arguments, Identifier[] exceptions, Expression initializer) {
        super(modifiers, type, name, exceptions);
        this.documentation = documentation;
        this.arguments = null;
        this.body = null;
        this.initializer = initializer;
    }

    public void print(SourcePrintStream out) {
        if (documentation != null)
            documentation.print(out);
        if (modifiers != 0)
            out.print(Modifier.toString(modifiers) + " ");
        if (!isMethod()) {
            out.print(type + " " + name);
            if (initializer != null) {
                out.print(" = ");
                initializer.print(out);
            }
            out.print(";");
            return;
        }
        out.print(isConstructor() ? getClassDefinition().getName().getName() + "(" : type.getReturnType() + " " + name + "(");
        Type[] types = type.getArgumentTypes();
        for (int i = 0; i < types.length; i++)
            out.print((i == 0 ? "" : ", ") + types[i] + " " + arguments[i]);
        out.print(")");
        for (int i = 0; i < exceptions.length; i++)
            out.print((i == 0 ? " throws " : ", ") + exceptions[i]);
        if (body == null)
            out.print(";");
        else {
            out.print(" ");
            body.print(out);
        }
        out.newline();
    }
}
