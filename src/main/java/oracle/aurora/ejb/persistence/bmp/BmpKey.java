package oracle.aurora.ejb.persistence.bmp;

import oracle.aurora.ejb.persistence.PersistenceKey;

/**
 * Extends the PersistenceKey interface to allow Java Objects
 * to be used in a persistence datastore.
 *
 */
public class BmpKey implements PersistenceKey {
  /**
   * May hold any object, null included; it is returned unchanged.
   */
  private Object primaryKey;

  public BmpKey(Object pk){
    primaryKey = pk;
  }
  public Object getPrimaryKey(){
    return primaryKey;
  }
}
