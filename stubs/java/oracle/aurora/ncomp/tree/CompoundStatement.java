// Stand-in for the Aurora Java compiler's node: { statements }, a null statement printing nothing.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class CompoundStatement extends Statement {
    final Statement[] statements;

    public CompoundStatement(int where, Statement[] statements) {
        super(where);
        this.statements = statements;
    }

    public void print(SourcePrintStream out) {
        out.print("{");
        out.indent++;
        for (Statement s : statements)
            if (s != null && !(s instanceof ExpressionStatement && ((ExpressionStatement)s).expression == null)) {
                out.newline();
                s.print(out);
            }
        out.indent--;
        out.newline();
        out.print("}");
    }
}
