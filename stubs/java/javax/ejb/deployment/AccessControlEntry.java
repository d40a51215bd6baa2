// Stand-in for the EJB 1.0 API (javax.ejb.deployment): who may call a method (the bean's methods when null).
package javax.ejb.deployment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.Identity;

public class AccessControlEntry implements Serializable {
    private transient Method method;
    private SerializableMethod serializableMethod;
    private Identity[] allowedIdentities = new Identity[0];

    public AccessControlEntry() {
    }

    public AccessControlEntry(Method method) {
        this.method = method;
    }

    public AccessControlEntry(Method method, Identity[] allowedIdentities) {
        this.method = method;
        this.allowedIdentities = allowedIdentities;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Identity[] getAllowedIdentities() {
        return allowedIdentities;
    }

    public void setAllowedIdentities(Identity[] allowedIdentities) {
        this.allowedIdentities = allowedIdentities;
    }

    private void writeObject(ObjectOutputStream os) throws IOException {
        serializableMethod = new SerializableMethod(method);
        os.defaultWriteObject();
    }

    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException, NoSuchMethodException {
        is.defaultReadObject();
        method = serializableMethod.getMethod();
    }
}
