// Stand-in for the database VM's class lookup: a class as the current schema sees it.
package oracle.aurora.util;

import oracle.aurora.rdbms.DbmsJava;
import oracle.aurora.rdbms.ExecutePermissionException;
import oracle.aurora.rdbms.Schema;
import oracle.aurora.vm.ClassNotResolvedException;

public class ClassForName {
    public static Class lookupClass_default(String name) throws ClassNotFoundException {
        try {
            return DbmsJava.classForNameAndSchema(name, Schema.currentSchema());
        } catch (ExecutePermissionException | ClassNotResolvedException e) {
            throw new ClassNotFoundException(e.toString(), e);
        }
    }
}
