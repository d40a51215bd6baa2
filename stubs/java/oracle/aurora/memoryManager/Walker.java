// Stand-in for the database host's memory manager: walks the session's roots (static fields of the session's classes).
package oracle.aurora.memoryManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import oracle.aurora.host.Host;

public class Walker {
    public static void walkSessionRoots(boolean print) {
        if (!(Walker.class.getClassLoader() instanceof Host.SessionLoader))
            return;
        int roots = 0;
        for (Class<?> c : ((Host.SessionLoader)Walker.class.getClassLoader()).defined.toArray(new Class<?>[0]))
            try {
                for (Field f : c.getDeclaredFields())
                    if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                        roots++;
                        if (print)
                            System.out.println("session root " + c.getName() + "." + f.getName());
                    }
            } catch (LinkageError e) {
            }
        System.out.println("session roots: " + roots);
    }
}
