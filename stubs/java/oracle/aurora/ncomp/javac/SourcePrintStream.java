// Stand-in for the Aurora Java compiler's source printer: a PrintStream that keeps the indentation.
package oracle.aurora.ncomp.javac;

import java.io.OutputStream;

public class SourcePrintStream extends java.io.PrintStream {
    public int printIdentifiers;
    public int indent;

    public SourcePrintStream(OutputStream out) {
        super(out);
    }

    /** Ends the line and indents the next one. */
    public void newline() {
        println();
        for (int i = 0; i < indent; i++)
            print("    ");
    }
}
