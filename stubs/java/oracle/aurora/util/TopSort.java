// Stand-in for the Aurora utility library: oracle.aurora.util.TopSort.
package oracle.aurora.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Stack;

/**
 * Topological sort of a directed graph into groups of mutually dependent
 * nodes (strongly connected components).  An edge from A to B means A comes
 * before B; a self edge just adds the node.
 */
public class TopSort {
    private LinkedHashMap edges = new LinkedHashMap();   // node -> Collection of successors
    private List groups = new ArrayList();               // List of OrderedCollection
    private HashMap index;   // node -> visit number; MAX_VALUE once its group is done
    private Stack stack;
    private int counter;

    public void addEdge(String from, String to) {
        node(to);
        if (!from.equals(to))
            node(from).add(to);
    }

    private Collection node(String n) {
        Collection l = (Collection)edges.get(n);
        if (l == null)
            edges.put(n, l = new LinkedHashSet());
        return l;
    }

    /** Computes the groups (Tarjan), each after every group with an edge into it. */
    public void sort() {
        groups.clear();
        index = new HashMap();
        stack = new Stack();
        counter = 0;
        for (Iterator i = edges.keySet().iterator(); i.hasNext(); ) {
            String n = (String)i.next();
            if (!index.containsKey(n))
                visit(n);
        }
        // Tarjan finishes a group after all groups reachable from it.
        Collections.reverse(groups);
    }

    private int visit(String n) {
        int ndx = counter++, lo = ndx;
        index.put(n, Integer.valueOf(ndx));
        stack.push(n);
        for (Iterator i = ((Collection)edges.get(n)).iterator(); i.hasNext(); ) {
            String m = (String)i.next();
            if (!index.containsKey(m))
                lo = Math.min(lo, visit(m));
            else
                lo = Math.min(lo, ((Integer)index.get(m)).intValue());
        }
        if (lo == ndx) {
            OrderedCollection g = new OrderedCollection();
            String m;
            do {
                m = (String)stack.pop();
                index.put(m, Integer.valueOf(Integer.MAX_VALUE));
                g.append(m);
            } while (!m.equals(n));
            groups.add(g);
        }
        return lo;
    }

    /** A cursor over the groups of the last sort(); each group is a Cursor of String. */
    public Cursor enumerate() {
        OrderedCollection c = new OrderedCollection();
        for (int i = 0; i < groups.size(); i++)
            c.append(((OrderedCollection)groups.get(i)).enumerate());
        return c.enumerate();
    }
}
