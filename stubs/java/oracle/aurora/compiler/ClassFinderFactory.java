// Stand-in for the Aurora compiler's source of class finders.
package oracle.aurora.compiler;

public interface ClassFinderFactory {
    /** A finder that asks next (if any) for what it does not find itself. */
    ClassFinder finder(ClassFinder next);
}
