/*
 * Supplies the single recovery coordinator that RootCoordinatorImpl returns for every registered
 * resource.
 */
package oracle.aurora.jts.server;

import oracle.aurora.jndi.orb_dep.Orb;

import org.omg.CosTransactions.NotPrepared;
import org.omg.CosTransactions.Resource;
import org.omg.CosTransactions.Status;
import org.omg.CosTransactions._RecoveryCoordinatorImplBase;

/**
 * Minimal recovery coordinator; replay_completion always returns null.
 */
public class RecoveryCoordinatorImpl extends _RecoveryCoordinatorImplBase
{
  /**
   * Built when the class loads; the constructor activates it on the BOA, so it can be handed out
   * as a remote reference at once.
   */
  static final  RecoveryCoordinatorImpl singleton = new RecoveryCoordinatorImpl();

  private RecoveryCoordinatorImpl()
   {
     Orb.init().BOA_init().obj_is_ready(this);
   }

  private RecoveryCoordinatorImpl(String name)   {   	super(name); 	}
  public Status replay_completion(Resource r) throws NotPrepared { return null; }

}
