// Stand-in for the embedded ORB's AdapterManagerImpl (base of the class with id 36): adapter factories by type name, the adapters made from them, and the skeletons made ready.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.portable.Skeleton;

public class AdapterManagerImpl implements AdapterManager, Registrar, OrbObject {
    protected ORB _orb;
    private Hashtable _factories = new Hashtable();
    private Vector _adapters = new Vector();
    private Vector _skeletons = new Vector();

    public void init(ORB orb, Object[] args) {
        _orb = orb;
    }

    public void addAdapterFactory(String name, Adapter factory) {
        _factories.put(name, factory);
    }

    public org.omg.CORBA.BOA init(String type, Properties props) {
        Adapter factory = (Adapter) _factories.get(type);
        if (factory == null) {
            throw new OBJ_ADAPTER("Unknown adapter type: " + type);
        }
        Adapter adapter = factory.create(type);
        adapter.init(_orb, props);
        _adapters.addElement(adapter);
        return adapter;
    }

    public org.omg.CORBA.Object getObject(ObjectId oid) {
        Object[] adapters = _adapters.toArray();
        for (int i = 0; i < adapters.length; i++) {
            Skeleton s = ((Adapter) adapters[i]).getSkeleton(oid);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    public org.omg.CORBA.Object getObject(IOR ior) {
        Object[] adapters = _adapters.toArray();
        for (int i = 0; i < adapters.length; i++) {
            for (int j = 0; j < ior.profiles.length; j++) {
                Skeleton s = ((Adapter) adapters[i]).getSkeleton(ior.profiles[j]);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    public void registerSkeleton(Skeleton skeleton) {
        if (!_skeletons.contains(skeleton)) {
            _skeletons.addElement(skeleton);
        }
    }

    /** Deactivates every registered skeleton in every adapter, then shuts the adapters down. */
    public void shutdown() {
        Object[] adapters = _adapters.toArray();
        Object[] skeletons = _skeletons.toArray();
        for (int i = 0; i < adapters.length; i++) {
            for (int j = 0; j < skeletons.length; j++) {
                ((Adapter) adapters[i]).deactivate_obj((org.omg.CORBA.Object) skeletons[j]);
            }
            ((Adapter) adapters[i]).shutdown();
        }
        _adapters.removeAllElements();
        _skeletons.removeAllElements();
    }
}
