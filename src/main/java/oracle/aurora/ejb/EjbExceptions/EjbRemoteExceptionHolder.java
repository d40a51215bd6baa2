/*
 * Streamable holder for one EjbRemoteException. _read, _write and _type all delegate to
 * EjbRemoteExceptionHelper, so its stream layout and typecode match the helper's.
 */
package oracle.aurora.ejb.EjbExceptions;

/**
 * aurora/ejb/EjbExceptions/EjbRemoteExceptionHolder.java
 */

public final class EjbRemoteExceptionHolder implements org.omg.CORBA.portable.Streamable {

    public EjbRemoteException value;

    public EjbRemoteExceptionHolder() {
    }

    public EjbRemoteExceptionHolder(EjbRemoteException _value) {
        value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = EjbRemoteExceptionHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type() {
        return EjbRemoteExceptionHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        EjbRemoteExceptionHelper.write(out, value);
    }

}
