// Stand-in for the database host's memory manager: what runs at the end of a call.
package oracle.aurora.memoryManager;

public interface Callback {
    void act(Object callbackArg);
}
