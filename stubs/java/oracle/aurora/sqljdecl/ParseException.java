// Stand-in for the SQLJ declaration parser: oracle.aurora.sqljdecl.ParseException.
package oracle.aurora.sqljdecl;

/** A source file could not be scanned for its declarations. */
public class ParseException extends Exception {
    public ParseException(String msg) {
        super(msg);
    }
}
