// Stand-in for the Aurora class tools' batch settings: command line (-verbose, -forEachClass T C), class path, environment.
package oracle.aurora.ncomp.jasper.binary;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.ClassPath;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javadoc.Driver;

public class BinaryBatchClassProcessorConfiguration {
    final String title;
    final String[] argv;
    boolean verbose;
    /** Each task: the transformer class name, then the class name. */
    final List<String[]> tasks = new ArrayList<String[]>();
    BatchEnvironment env;

    public BinaryBatchClassProcessorConfiguration(String title, String[] argv) {
        this.title = title;
        this.argv = argv;
    }

    public void parseCommandLine() {
        for (int i = 0; i < argv.length; i++)
            if (argv[i].equals("-verbose"))
                verbose = true;
            else if (argv[i].equals("-forEachClass") && i + 2 < argv.length) {
                tasks.add(new String[] {argv[i + 1], argv[i + 2]});
                i += 2;
            } else
                throw new IllegalArgumentException(title + ": bad argument " + argv[i]);
    }

    public BatchEnvironment findEnvironment() {
        if (env == null)
            env = new BatchEnvironment(getClassPath(), verbose);
        return env;
    }

    /** No option here asks for documentation, so there is no generator. */
    public Driver findDocumentationGenerator() {
        return null;
    }

    protected ClassPath computeClassPath() {
        return new ClassPath(System.getProperty("java.class.path"));
    }

    public ClassPath getClassPath() {
        return computeClassPath();
    }
}
