// Stand-in for the Aurora utility library: oracle.aurora.util.OrderedCollection.
package oracle.aurora.util;

import java.util.Vector;

/** Elements in order of appending. */
public class OrderedCollection {
    private Vector items = new Vector();

    public void append(Object o) {
        items.addElement(o);
    }

    /** A cursor over the elements, starting before the first. */
    public Cursor enumerate() {
        return new Cursor() {
            int ndx = -1;
            public boolean next() { return ++ndx < items.size(); }
            public Object get() { return items.elementAt(ndx); }
            public int getIndex() { return ndx; }
            public void reset() { ndx = -1; }
        };
    }
}
