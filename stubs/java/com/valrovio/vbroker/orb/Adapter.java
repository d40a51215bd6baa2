// Stand-in for the embedded ORB's Adapter: an object adapter (a BOA) that serves the connections of one listening endpoint through dispatchers.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Properties;

import org.omg.CORBA.portable.Skeleton;

public abstract class Adapter extends BOA {
    /** Serves one connection for its adapter. */
    public interface Dispatcher {
        void activate();

        boolean busy();

        void deactivate();

        boolean deactivateIfNotUsedSince(long time);

        void hold();

        boolean holdIfNotUsedSince(long time);

        long lastUsed();
    }

    /** A new adapter of this kind; registered instances act as factories. */
    public abstract Adapter create(String name);

    public abstract void init(ORB orb, Properties props);

    public abstract Skeleton getSkeleton(ObjectId oid);

    /** The skeleton a profile of this adapter's endpoint names, or null. */
    public abstract Skeleton getSkeleton(TaggedProfile profile);

    /** The profile under which this adapter serves the object. */
    public abstract TaggedProfile profile(ObjectId oid);

    public abstract Dispatcher newConnection(Connection connection);

    public abstract void dispatcherCompleted(Dispatcher dispatcher);

    public abstract boolean detachAgedConnection();

    public abstract void shutdown();
}
