// Stand-in for the Aurora Java compiler's node: a string literal.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class StringExpression extends Expression {
    final String value;

    public StringExpression(int where, String value) {
        this.value = value;
    }

    /** The text as it is written between quotes in Java source. */
    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray())
            switch (c) {
            case '"': sb.append("\\\""); break;
            case '\\': sb.append("\\\\"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            default: sb.append(c < ' ' || c > '~' ? String.format("\\u%04x", (int)c) : String.valueOf(c));
            }
        return sb.toString();
    }

    public void print(SourcePrintStream out) {
        out.print("\"" + escape(value) + "\"");
    }
}
