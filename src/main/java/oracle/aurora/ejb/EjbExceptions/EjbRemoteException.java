/*
 * CORBA user exception that carries a remote failure as raw bytes, a not-serializable flag, the
 * class name, the message and the stack trace text. The fields are public, and
 * EjbRemoteExceptionHelper reads and writes them in the order they are declared.
 */
package oracle.aurora.ejb.EjbExceptions;

/**
 * /aurora/ejb/EjbExceptions/EjbRemoteException.java
 */

public final class EjbRemoteException
    extends org.omg.CORBA.UserException {
    
    public byte[] eBytes;
    public boolean notSerializable;
    public String eClassName;
    public String message;
    public String stackTrace;

    public EjbRemoteException() {
    }

    public EjbRemoteException(byte[] _eBytes,
                             boolean _nonSerializable,
                             String _eClassName,
                             String _message,
                             String _stackTrace) {

        super();
        eBytes = _eBytes;
        notSerializable = _nonSerializable;
        eClassName = _eClassName;
        message = _message;
        stackTrace = _stackTrace;
    }

    /**
     * Builds its text through a CORBA Any: the helper inserts this exception, and the Any's own
     * toString produces the result.
     */
    public String toString() {
        org.omg.CORBA.ORB orb = oracle.aurora.jndi.orb_dep.Orb.init();
        org.omg.CORBA.Any theAny = orb.create_any();
        EjbRemoteExceptionHelper.insert(theAny, this);
        return theAny.toString();
    }
}
