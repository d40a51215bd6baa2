// Stand-in for the Aurora Java compiler's syntax trees: a node prints itself as Java source.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public interface Syntax {
    void print(SourcePrintStream out);

    static Expression make(boolean value) {
        return new BooleanExpression(0, value);
    }

    static Expression make(int value) {
        return new IntExpression(value);
    }

    static Expression make(char value) {
        return new Literal("'" + (value == '\'' ? "\\'" : StringExpression.escape(String.valueOf(value))) + "'");
    }

    static Expression make(long value) {
        return new Literal(value + "L");
    }

    static Expression make(float value) {
        return new Literal(value + "F");
    }

    static Expression make(double value) {
        return new Literal(value + "D");
    }

    static Expression make(String value) {
        return new StringExpression(0, value);
    }
}
