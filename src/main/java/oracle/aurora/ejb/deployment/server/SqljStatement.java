/*
 * A syntax-tree statement holding raw SQL text; it prints as a SQLJ clause, #sql { text };,
 * whether printed normally or as trailing.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Statement;

public class SqljStatement extends Statement
{
    String text;

    public SqljStatement( String s) {
	super(0);
	text = s;
    }

    public void print(SourcePrintStream s) {
     
     s.print("#sql { "+text+" };");

    }

    public void print_asTrailing(SourcePrintStream s) {
     
     s.print("#sql { "+text+" };");

    }
}
