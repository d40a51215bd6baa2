// Stand-in for the Aurora Java compiler's rule comments: one // line.
package oracle.aurora.ncomp.tree.c;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class RuleComment {
    final String text;

    public RuleComment(String text) {
        this.text = text;
    }

    public void print(SourcePrintStream out) {
        out.newline();
        out.print("// " + text);
        out.newline();
    }
}
