/*
 * Adapts a plain Enumeration to NamingEnumeration. hasMore and next forward to hasMoreElements and
 * nextElement and add no checks of their own.
 */
package oracle.aurora.jndi.sess_iiop;

import java.util.Enumeration;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * A NamingEnumeration over the Bindings a context has already collected.
 */
public class BindingEnumeration implements NamingEnumeration {
  private Enumeration _bindings;

  public BindingEnumeration(Enumeration bindings) {
    _bindings = bindings;
  }

  /**
   * Nothing is released, and the wrapped enumeration stays usable after close.
   */
  public void close() throws NamingException {
  }

  public boolean hasMore() throws NamingException {
    return _bindings.hasMoreElements();
  }

  public boolean hasMoreElements() {
    return _bindings.hasMoreElements();
  }

  /**
   * Past the end, nextElement's own exception propagates unchanged.
   */
  public Object next() throws NamingException {
    return _bindings.nextElement();
  }

  public Object nextElement() {
    return _bindings.nextElement();
  }
}
