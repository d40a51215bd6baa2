/*
 * Data holder for four public fields, which PropagationContextHelper encodes in declaration order:
 * timeout, current, parents and implementation_specific_data. toString wraps the instance in an
 * Any and returns that Any's string form, so every field must be encodable when it is called.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public final class PropagationContext {

  /**
   * Sent as an unsigned long, so negative Java values stand for values above 2147483647.
   */
  public int             timeout;

  public TransIdentity   current;

  /**
   * Encoded as a length-prefixed sequence; it must be non-null when the context is written.
   */
  public TransIdentity[] parents;

  public Any             implementation_specific_data;

  public PropagationContext() {
  }

  /**
   * Stores the given references directly, so the array and the Any are shared with the caller.
   */
  public PropagationContext(
                             int timeout,
                             TransIdentity current,
                             TransIdentity[] parents,
                             Any implementation_specific_data) {
    this.timeout = timeout;
    this.current = current;
    this.parents = parents;
    this.implementation_specific_data = implementation_specific_data;
  }

  public java.lang.String toString()
  {
    Any val = ORB.init().create_any();
    PropagationContextHelper.insert(val, this);
    return val.toString();
  }

}
