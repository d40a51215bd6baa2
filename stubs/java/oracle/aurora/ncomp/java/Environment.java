// Stand-in for the Aurora Java compiler's environment: the class path, the classes read, objects made by name.
package oracle.aurora.ncomp.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class Environment {
    protected final ClassPath classPath;
    protected final Map<Identifier, ClassDeclaration> classes = new LinkedHashMap<Identifier, ClassDeclaration>();
    protected boolean verbose;

    public Environment(ClassPath classPath, boolean verbose) {
        this.classPath = classPath;
        this.verbose = verbose;
    }

    public boolean verbose() {
        return verbose;
    }

    /** A new instance of the named class, made with its public no-argument constructor. */
    public Object newClosureInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create an instance of " + className + ": " + e, e);
        }
    }

    public synchronized ClassDeclaration getClassDeclaration(Identifier name) {
        ClassDeclaration c = classes.get(name);
        if (c == null)
            classes.put(name, c = new ClassDeclaration(name));
        return c;
    }

    /** Reads the class from its class file on the class path. */
    public ClassDefinition getClassDefinition(Identifier name) throws ClassNotFound {
        ClassDeclaration c = getClassDeclaration(name);
        if (c.definition == null) {
            ClassFile f = classPath.getFile(name.toString().replace('.', File.separatorChar) + ".class");
            if (f == null || !f.exists())
                throw new ClassNotFound(name);
            try (InputStream in = f.getInputStream()) {
                c.definition = BinaryClass.load(this, in);
            } catch (IOException e) {
                throw new ClassNotFound(name);
            }
            if (verbose)
                System.out.println("[loaded " + f + "]");
        }
        return c.definition;
    }
}
