// Stand-in for the EJB 1.0 API (javax.ejb.deployment): a Method in serializable form (the reading stream resolves its class).
package javax.ejb.deployment;

import java.io.Serializable;
import java.lang.reflect.Method;

public class SerializableMethod implements Serializable {
    private final Class declaringClass;
    private final String name;
    private final Class[] parameterTypes;

    /** The method, or null. */
    public SerializableMethod(Method method) {
        declaringClass = method == null ? null : method.getDeclaringClass();
        name = method == null ? null : method.getName();
        parameterTypes = method == null ? null : method.getParameterTypes();
    }

    public Method getMethod() throws NoSuchMethodException {
        return declaringClass == null ? null : declaringClass.getDeclaredMethod(name, parameterTypes);
    }
}
