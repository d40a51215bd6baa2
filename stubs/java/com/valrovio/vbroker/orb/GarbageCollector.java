// Stand-in for the embedded ORB's GarbageCollector: every ORBgcTimeout seconds asks each collectable to drop what it no longer needs.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.util.PropertyManager;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class GarbageCollector implements OrbObject, Observer, Runnable {
    public interface Collectable {
        void collect(long time);
    }

    private Vector _collectables = new Vector();
    private long _timeout = 30000;
    private Thread _thread;

    public void init(ORB orb, Object[] args) {
        PropertyManager pm = orb.getPropertyManager();
        pm.addObserver(this);
        update(pm, "ORBgcTimeout");
    }

    public synchronized void addCollectable(Collectable collectable) {
        _collectables.addElement(collectable);
        if (_thread == null) {
            _thread = new Thread(this, "ORB garbage collector");
            _thread.setDaemon(true);
            _thread.start();
        }
    }

    public void removeCollectable(Collectable collectable) {
        _collectables.removeElement(collectable);
    }

    public void update(Observable o, Object arg) {
        if ("ORBgcTimeout".equals(arg)) {
            _timeout = ((PropertyManager) o).getInt("ORBgcTimeout") * 1000L;
        }
    }

    public void gc() {
        long now = System.currentTimeMillis();
        Object[] all = _collectables.toArray();
        for (int i = 0; i < all.length; i++) {
            ((Collectable) all[i]).collect(now);
        }
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(_timeout > 0 ? _timeout : 30000);
            } catch (InterruptedException e) {
                return;
            }
            gc();
        }
    }
}
