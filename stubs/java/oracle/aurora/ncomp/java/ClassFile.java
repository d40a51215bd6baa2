// Stand-in for the Aurora Java compiler's class path entries: a file.
package oracle.aurora.ncomp.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClassFile {
    final File file;

    public ClassFile(File file) {
        this.file = file;
    }

    public boolean exists() {
        return file.exists();
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public String toString() {
        return file.toString();
    }
}
