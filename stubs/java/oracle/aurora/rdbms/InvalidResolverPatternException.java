// Stand-in for the database host's error: a resolver pattern that is not a name, a package.* or *.
package oracle.aurora.rdbms;

public class InvalidResolverPatternException extends Exception {
    public InvalidResolverPatternException(String pattern) {
        super(pattern);
    }
}
