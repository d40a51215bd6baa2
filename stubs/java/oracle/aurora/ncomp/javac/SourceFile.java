// Stand-in for the Aurora Java compiler's source files: a header comment and the classes spliced in.
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.tree.Splicer;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;

public class SourceFile implements Splicer {
    final String name;
    final Documentation header;
    final List<Syntax> contents = new ArrayList<Syntax>();

    public SourceFile(String name, Documentation header) {
        this.name = name;
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void add(Syntax s) {
        contents.add(s);
    }

    public void print(SourcePrintStream out) {
        if (header != null)
            header.print(out);
        for (Syntax s : contents) {
            s.print(out);
            out.newline();
        }
    }
}
