// Stand-in for the Aurora compiler's view of its host: where classes are found.
package oracle.aurora.compiler;

public interface CompilerInterface {
    ClassFinderFactory getFinderFactory();
}
