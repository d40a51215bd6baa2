package oracle.aurora.ejb.persistence;

/**
 * PersistenceKey returns an object serializable and uniquely identifies a
 * persistent object in the persistence manager.
 *
 * By implementing this interface an object promises to:
 *   1. Be Serializable
 *   2. Identify a unique entry in the persistence manager
 */

public interface PersistenceKey {
  /**
   * Returns the bean's primary key; BmpKey and OcmpKey return the wrapped object unchanged.
   */
  public Object getPrimaryKey();
}
