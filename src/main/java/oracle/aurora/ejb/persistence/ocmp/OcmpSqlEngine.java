/*
 * SQL operations that OcmpManager and OcmpEntitySynchronization use to insert, find, load, update
 * and delete bean state. The callers turn each SQLException into a PmException or a rollback.
 */
package oracle.aurora.ejb.persistence.ocmp;

import java.sql.SQLException;

import javax.ejb.EntityBean;

import oracle.aurora.ejb.persistence.PersistenceKey;

public interface OcmpSqlEngine {
  public void delete(PersistenceKey key) throws SQLException;
  public PersistenceKey findByPrimaryKey(Object primaryKey) throws SQLException;
  public PersistenceKey insert(EntityBean bean) throws SQLException;
  public void load(EntityBean bean, PersistenceKey key) throws SQLException;
  public void update(EntityBean bean, PersistenceKey key) throws SQLException;
}
