// Stand-in for the Aurora Java compiler's documentation comments: printed as /** ... */ before a declaration.
package oracle.aurora.ncomp.tree.documentation;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class Documentation {
    protected final String text;

    public Documentation(String text) {
        this.text = text;
    }

    public void print(SourcePrintStream out) {
        print(out, "/**");
    }

    protected void print(SourcePrintStream out, String open) {
        out.print(open);
        for (String line : text.replace("*/", "* /").split("\n")) {
            out.newline();
            out.print(" * " + line);
        }
        out.newline();
        out.print(" */");
        out.newline();
    }
}
