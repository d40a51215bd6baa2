package oracle.aurora.ejb.persistence;

import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Implemented by BmpManager and OcmpManager. Errors surface as the unchecked PmException, so
 * callers are not forced to catch them.
 */
public interface PersistenceManagement  {
/**
 * Create a new persistent object in the persistence datastore and
 * return a PersistenceKey associated with its entry.
 *
 * @param primaryKey - The primary key for the new bean
 * @return the key to be associated with the new persistent object
 */
public PersistenceKey create(EntityBean bean, Object primaryKey) throws PmException;

/**
 * The getBean method returns a new instance of the entity bean
 * and associates it with the context and state of the requested persistent Object.
 *
 * Original mappings to the persistent store are established from the returned bean.
 * The method implements the standard ejbLoad behavior.
 *
 *
 * @param key - The key to the persistent state of a bean
 * @param c - The context of this bean being activated
 * @return the instance of the entity bean which has been synchronized to the persistent state
 */
public EntityBean getBean(PersistenceKey key,EntityContext c) throws RemoteException, PmException;
/**
 * The startup method supplies the entity with its deployment descriptor,
 * and establishes any necessary setup and initialization.
 *
 * The method implements the standard ejbActivate/ejbLoad behavior.
 *
 *
 * @param descriptor - The abstract deployment descriptor for this Entity.
 */
public void startup(EJBMetaData descriptor) throws PmException;

/**
 * The shutdown method does any necessary tear down and resource shutdown.
 *
 * The method implements the standard ejbStore/ejbPassivate behavior.
 *
 *
 */
public void shutdown() throws PmException;

/**
 * The remove method removes the instance state entry in perstence which corresponds
 * to the specified key.
 *
 * The method implements the standard ejbRemove behavior.
 *
 *
 */
public void remove(PersistenceKey key) throws PmException;

}
