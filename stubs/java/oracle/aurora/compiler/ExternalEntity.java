// Stand-in for the Aurora compiler's external entities: a class file found by a ClassFinder.
package oracle.aurora.compiler;

import java.io.IOException;
import java.io.InputStream;

public interface ExternalEntity {
    InputStream getStream() throws IOException;

    /** The class file name, a/b/C.class. */
    String getNameForClassFile();

    /** Where the entity lives. */
    String getPath();
}
