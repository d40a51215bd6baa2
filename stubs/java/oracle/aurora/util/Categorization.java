// Stand-in for the Aurora utility library: oracle.aurora.util.Categorization.
package oracle.aurora.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Names, in order of first mention, each with a set of category bits. */
public class Categorization {
    private LinkedHashMap bits = new LinkedHashMap();

    /** Adds the bits to those of name. */
    public void or(String name, int b) {
        Integer old = (Integer)bits.get(name);
        bits.put(name, Integer.valueOf(b | (old == null ? 0 : old.intValue())));
    }

    /** Whether name has any of the bits of mask. */
    public boolean test(String name, int mask) {
        Integer b = (Integer)bits.get(name);
        return b != null && (b.intValue() & mask) != 0;
    }

    /** A cursor over the names having any of the bits of mask; -1 gives all. */
    public Cursor enumerate(int mask) {
        OrderedCollection c = new OrderedCollection();
        for (Iterator i = bits.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            if ((((Integer)e.getValue()).intValue() & mask) != 0)
                c.append(e.getKey());
        }
        return c.enumerate();
    }
}
