/*
 * Holds the deployment control settings for a bean or one of its methods: a transaction attribute,
 * an isolation level, a run-as mode and identity, and an optional target Method. Each int setter
 * accepts only the matching constants declared here and throws IllegalArgumentException for
 * anything else, so these fields only ever hold one of those values. The Method is transient and
 * crosses Java serialization inside a SerializableMethod wrapper, which writeObject builds and
 * readObject unwraps.
 */
package javax.ejb.deployment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;

public class ControlDescriptor implements Serializable {

  /**
   *  Trasnaction attribute definitions.
   */
  public static final int TX_NOT_SUPPORTED = 0;
  public static final int TX_BEAN_MANAGED = 1;
  public static final int TX_REQUIRED = 2;
  public static final int TX_SUPPORTS = 3;
  public static final int TX_REQUIRES_NEW = 4;
  public static final int TX_MANDATORY = 5;

  /**
   *  Isolation level definitions.
   */
  public static final int TRANSACTION_READ_UNCOMMITTED = 1;
  public static final int TRANSACTION_READ_COMMITTED = 2;
  public static final int TRANSACTION_REPEATABLE_READ = 4;
  public static final int TRANSACTION_SERIALIZABLE = 8;

  /**
   *  Identity for handing security.
   */
  public static final int CLIENT_IDENTITY = 0;
  public static final int SPECIFIED_IDENTITY = 1;
  public static final int SYSTEM_IDENTITY = 2;

  /**
   *  Construct an empty control desciptor.
   */
  public ControlDescriptor () {
  }

  /**
   *  Construct a method level control descriptor.
   */
  public ControlDescriptor (Method method) {
    this.method = method;
  }

  /**
   *  Accessor functions.
   */
  public Method getMethod () {
    return this.method;
  }

  public void setMethod (Method method) {
    this.method = method;
  }

  /**
   * Returns true only once a Method has been set, either through the Method constructor or
   * setMethod; the no-argument constructor leaves this false.
   */
  boolean isMethodLevel () {
    if (this.method == null) {
      return false;
    } else { 
      return true;
    }
  }

  public int getTransactionAttribute () {
    return this.transactionAttribute;
  }

  public void setTransactionAttribute (int transactionAttribute) {
    // The six TX_ cases fall through to one store, so any value from 0 through 5 is kept; anything
    // else, such as 6 or -1, throws and leaves the previous value in place.
    switch (transactionAttribute) {
      case TX_NOT_SUPPORTED:
      case TX_BEAN_MANAGED:
      case TX_REQUIRED:
      case TX_SUPPORTS:
      case TX_REQUIRES_NEW:
      case TX_MANDATORY:
        this.transactionAttribute = transactionAttribute;
        break;
      default:
        throw new IllegalArgumentException ("Illegal value of transactionAttribute");
    }
  }


  public int getIsolationLevel () {
    return this.isolationLevel;
  }

  public void setIsolationLevel (int isolationLevel) {
    // Only 1, 2, 4 and 8 are accepted; a value between them, such as 3, throws and the field keeps
    // its previous value.
    switch (isolationLevel) {
      case TRANSACTION_READ_UNCOMMITTED:
      case TRANSACTION_READ_COMMITTED:
      case TRANSACTION_REPEATABLE_READ:
      case TRANSACTION_SERIALIZABLE:
        this.isolationLevel = isolationLevel;
        break;
      default:
        throw new IllegalArgumentException ("Illegal value of isolationLevel");
    } 
  }

  public int getRunAsMode () {
    return this.runAsMode;
  }

  public void setRunAsMode (int runAsMode) {
    switch (runAsMode) {
      case CLIENT_IDENTITY:
      case SPECIFIED_IDENTITY:
      case SYSTEM_IDENTITY:
        this.runAsMode = runAsMode;
        break;
      default:
        throw new IllegalArgumentException ("Illegal value of runAsMode");
    }
  }

  public java.security.Identity getRunAsIdentity () {
    return this.runAsIdentity;
  }

  /**
   * Nothing ties this identity to runAsMode, and any value, including null, is stored.
   */
  public void setRunAsIdentity (java.security.Identity runAsIdentity) {
    this.runAsIdentity = runAsIdentity;
  }

  /**
   *  Properteis.
   */
  private int transactionAttribute = TX_SUPPORTS;
  /**
   * A new descriptor starts with TX_SUPPORTS, TRANSACTION_READ_COMMITTED and SPECIFIED_IDENTITY,
   * all values the setters would also accept.
   */
  private int isolationLevel = TRANSACTION_READ_COMMITTED;
  private int runAsMode = SPECIFIED_IDENTITY;

  private java.security.Identity runAsIdentity;


  /**
   * Transient because java.lang.reflect.Method is not Serializable; serializableMethod carries it
   * through the stream instead.
   */
  private transient Method method;
  private SerializableMethod serializableMethod;

  private void writeObject (ObjectOutputStream os) throws IOException {
    // The wrapper has to be built before defaultWriteObject, so that the current method is written
    // along with the other non-transient fields.
    this.serializableMethod = new SerializableMethod (this.method);
    os.defaultWriteObject ();
  }

  private void readObject (ObjectInputStream is) throws IOException, ClassNotFoundException, NoSuchMethodException {
    is.defaultReadObject ();
    // Rebuilds the transient Method only after the default fields, including serializableMethod,
    // have been read back.
    this.method = this.serializableMethod.getMethod ();
  }


}
