// Stand-in for the Aurora compiler's class finders.
package oracle.aurora.compiler;

public interface ClassFinder {
    /** The class file of the class named, or null; kind 1 asks for a class. */
    ExternalEntity find(QName name, int kind);
}
