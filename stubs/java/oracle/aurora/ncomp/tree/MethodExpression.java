// Stand-in for the Aurora Java compiler's node: [object.]name(args); super.<init>(args) is super(args).
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Constants;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class MethodExpression extends Expression {
    final Expression object;
    final Identifier name;
    final Expression[] arguments;

    public MethodExpression(int where, Expression object, Identifier name, Expression[] arguments) {
        this.object = object;
        this.name = name;
        this.arguments = arguments;
    }

    public void print(SourcePrintStream out) {
        if (name == Constants.idInit)
            object.print(out);
        else {
            if (object != null) {
                object.print(out);
                out.print(".");
            }
            out.print(name.toString());
        }
        out.print("(");
        print(out, arguments);
        out.print(")");
    }
}
