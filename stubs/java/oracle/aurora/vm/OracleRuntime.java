// Stand-in for the database host's VM controls, over the JVM's heap: the session's size and its collection threshold.
package oracle.aurora.vm;

public class OracleRuntime {
    static boolean newspace = true;
    static long threshold;

    /** The JVM has no separate new space to turn off; the setting is only kept. */
    public static void enableNewspace(boolean on) {
        newspace = on;
    }

    /** A call that ends with the session larger than this many bytes is followed by a collection. */
    public static void setSessionGCThreshold(long bytes) {
        threshold = bytes;
    }

    public static long getSessionSize() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    /** The host, as a call ends. */
    public static void endOfCall() {
        if (threshold > 0 && getSessionSize() > threshold)
            System.gc();
    }
}
