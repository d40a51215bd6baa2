// Stand-in for the database host's error: a resolver names a schema that does not exist.
package oracle.aurora.rdbms;

public class SchemaNotFoundException extends Exception {
    public SchemaNotFoundException(String schema) {
        super(schema);
    }
}
