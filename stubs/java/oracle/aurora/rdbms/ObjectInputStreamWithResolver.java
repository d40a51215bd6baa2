// Stand-in for the database host's object stream: classes resolve as the current schema's do (default resolver).
package oracle.aurora.rdbms;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ObjectInputStreamWithResolver extends ObjectInputStream {
    final ClassLoader loader;

    public ObjectInputStreamWithResolver(InputStream in) throws IOException {
        super(in);
        try {
            loader = new ClassResolver(Resolver.defaultResolver());
        } catch (SchemaNotFoundException e) {
            throw new IOException("no schema to resolve classes in: " + e.getMessage(), e);
        }
    }

    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        try {
            return Class.forName(desc.getName(), false, loader);
        } catch (ClassNotFoundException e) {
            return super.resolveClass(desc);            // primitive types
        }
    }
}
