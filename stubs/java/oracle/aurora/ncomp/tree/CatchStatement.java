// Stand-in for the Aurora Java compiler's node: catch (type name) body.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class CatchStatement extends Statement {
    final Expression type;
    final Identifier name;
    final Statement body;

    public CatchStatement(int where, Expression type, Identifier name, Statement body) {
        super(where);
        this.type = type;
        this.name = name;
        this.body = body;
    }

    public void print(SourcePrintStream out) {
        out.print("catch (");
        type.print(out);
        out.print(" " + name + ") ");
        printBlock(out, body);
    }
}
