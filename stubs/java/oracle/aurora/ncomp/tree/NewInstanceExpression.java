// Stand-in for the Aurora Java compiler's node: new type(args).
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class NewInstanceExpression extends Expression {
    final Expression type;
    final Expression[] arguments;

    public NewInstanceExpression(int where, Expression type, Expression[] arguments) {
        this.type = type;
        this.arguments = arguments;
    }

    public void print(SourcePrintStream out) {
        out.print("new ");
        type.print(out);
        out.print("(");
        print(out, arguments);
        out.print(")");
    }
}
