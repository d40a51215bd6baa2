// Stand-in for the Aurora Java compiler's class path: folders, separated as java.class.path is.
package oracle.aurora.ncomp.java;

import java.io.File;

public class ClassPath {
    final String[] folders;

    public ClassPath(String path) {
        folders = path.length() == 0 ? new String[0] : path.split(File.pathSeparator);
    }

    /** A file of the class path (e.g. java/lang/Object.class), or null. */
    public ClassFile getFile(String name) {
        for (String folder : folders) {
            File f = new File(folder, name);
            if (f.exists())
                return new ClassFile(f);
        }
        return null;
    }
}
