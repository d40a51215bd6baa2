// Stand-in for the Aurora Java compiler's section comments: a /* ... */ block.
package oracle.aurora.ncomp.tree.c;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.documentation.Documentation;

public class SectionComment extends Documentation {
    public SectionComment(String text) {
        super(text);
    }

    public void print(SourcePrintStream out) {
        print(out, "/*");
    }
}
