// Stand-in for the database host's handles on stored classes: a class loaded from a schema, or from the system.
package oracle.aurora.rdbms;

import oracle.aurora.host.SchemaLoader;

public class ClassHandle extends Handle {
    ClassHandle(String owner, String name) {
        super(owner, name);
    }

    public static ClassHandle lookup(Class<?> c) {
        ClassLoader l = c.getClassLoader();
        return new ClassHandle(l instanceof SchemaLoader ? ((SchemaLoader)l).owner : null, c.getName().replace('.', '/'));
    }
}
