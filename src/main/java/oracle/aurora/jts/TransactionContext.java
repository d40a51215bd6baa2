/*
 * One entry of CurrentImpl's per-thread stack: a Control and a PropagationContext, either possibly
 * null until filled in.
 */
package oracle.aurora.jts;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.PropagationContext;

class TransactionContext {
  protected PropagationContext context;
  protected Control control;

  public TransactionContext () {}
  public TransactionContext (Control ctrl, PropagationContext ctx) {
    this.control = ctrl;
    this.context = ctx;
  }
}
