/*
 * Replaces the ORB's garbage collector with one whose overriding methods all do nothing, so
 * collectables are never tracked or collected.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.orb.GarbageCollector.Collectable;

import java.util.Observable;

/** The Aurora version of the GarbageCollector never does anything.
 **/

public class GarbageCollector extends com.valrovio.vbroker.orb.GarbageCollector{

    public void init(com.valrovio.vbroker.orb.ORB orb, Object[] args) {
    }
    
    /**
     * Collectables are dropped here, so removeCollectable never has anything to remove.
     */
    public synchronized void addCollectable(GarbageCollector.Collectable collectable) {
    }

    /**
     * Observer callback; ignored.
     */
    public void update(Observable xxx, java.lang.Object obj) {
    }

    public void gc() {
    }

    public void run() {
    }

    public void removeCollectable(GarbageCollector.Collectable collectable) {
    }
}
