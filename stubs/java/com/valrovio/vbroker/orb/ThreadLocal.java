// Stand-in for the embedded ORB's ThreadLocal: an object kept per thread in ORB.threadLocalTable() under a name.
package com.valrovio.vbroker.orb;

import java.util.Dictionary;
import java.util.Hashtable;

public class ThreadLocal {
    protected void register(ORB orb, String name) {
        Dictionary tables = orb.threadLocalTable();
        synchronized (tables) {
            Dictionary table = (Dictionary) tables.get(Thread.currentThread());
            if (table == null) {
                table = new Hashtable();
                tables.put(Thread.currentThread(), table);
            }
            table.put(name, this);
        }
    }
}
