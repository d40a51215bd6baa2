// Stand-in for the database host's resolving class loader: system classes, then those of the resolver's schemas.
package oracle.aurora.rdbms;

import oracle.aurora.vm.ClassNotResolvedException;

public class ClassResolver extends ClassLoader {
    final Resolver resolver;

    public ClassResolver(Resolver resolver) {
        super(ClassResolver.class.getClassLoader());
        this.resolver = resolver;
    }

    protected Class<?> findClass(String name) throws ClassNotFoundException {
        for (Schema s : resolver.schemasFor(name))
            try {
                return DbmsJava.classForNameAndSchema(name, s);
            } catch (ClassNotFoundException e) {
            } catch (ExecutePermissionException | ClassNotResolvedException e) {
                throw new ClassNotFoundException(name, e);
            }
        throw new ClassNotFoundException(name);
    }
}
