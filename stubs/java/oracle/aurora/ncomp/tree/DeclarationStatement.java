// Stand-in for the Aurora Java compiler's node: [modifiers] type var [= init], ...;
package oracle.aurora.ncomp.tree;

import java.lang.reflect.Modifier;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class DeclarationStatement extends Statement {
    final int modifiers;
    final Expression type;
    final Expression[] variables;

    public DeclarationStatement(int where, int modifiers, Expression type, Expression[] variables) {
        super(where);
        this.modifiers = modifiers;
        this.type = type;
        this.variables = variables;
    }

    public void print(SourcePrintStream out) {
        if (modifiers != 0)
            out.print(Modifier.toString(modifiers) + " ");
        type.print(out);
        out.print(" ");
        Expression.print(out, variables);
        out.print(";");
    }
}
