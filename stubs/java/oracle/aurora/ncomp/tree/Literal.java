// Stand-in for the Aurora Java compiler's literals made by Syntax.make (char, long, float, double).
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

class Literal extends Expression {
    final String text;

    Literal(String text) {
        this.text = text;
    }

    public void print(SourcePrintStream out) {
        out.print(text);
    }
}
