// Stand-in for the database host's memory manager: the callbacks run at the end of the current call.
package oracle.aurora.memoryManager;

import java.util.ArrayList;
import java.util.List;

public class EndOfCallRegistry {
    static List<Callback> callbacks = new ArrayList<Callback>();

    /** Runs callback once, at the end of the current call. */
    public static synchronized void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** The host, as a call ends: runs the callbacks registered during it. */
    public static void endOfCall() {
        List<Callback> due;
        synchronized (EndOfCallRegistry.class) {
            due = callbacks;
            callbacks = new ArrayList<Callback>();
        }
        for (Callback c : due)
            c.act(null);
    }
}
