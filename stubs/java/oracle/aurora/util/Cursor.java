// Stand-in for the Aurora utility library: oracle.aurora.util.Cursor.
package oracle.aurora.util;

/** Iteration over a sequence: next() advances and says whether there is a current element. */
public interface Cursor {
    boolean next();

    Object get();

    int getIndex();

    void reset();
}
