// Stand-in for the Aurora Java compiler's containers that syntax trees are spliced into.
package oracle.aurora.ncomp.tree;

public interface Splicer {
    void add(Syntax s);
}
