/*
 * Walks the entries of a CORBA naming context as a JNDI enumeration, fetching them in batches. The
 * constructor asks the context's naming context for the first batch and for a binding iterator for
 * the rest. hasMoreElements refills the batch from that iterator once the cursor passes the end of
 * the current one. next reads the entry at the cursor and turns it into a name/class pair through
 * mapBinding, which subclasses override. close, or running out of entries, destroys the iterator.
 */
package oracle.aurora.jndi.sess_iiop;

import java.util.NoSuchElementException;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIterator;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NamingContext;

public class SessionBindingEnumeration implements NamingEnumeration {
  private BindingListHolder _bindingList;
  private int _numOfBindings;
  private BindingIteratorHolder _bindingIterH;
  private BindingIterator _bindingIter;
  private int counter;
  private NamingContext _nc;
  protected SessionCtx _ctx;

  /**
   * Batch size for both the initial list call and each next_n refill, so each batch holds at most
   * 10 entries.
   */
  private static int _getBindings = 10;

  public SessionBindingEnumeration(SessionCtx ctx){
    
    _ctx    = ctx;
    _bindingList = new BindingListHolder ();
    _bindingIterH = new BindingIteratorHolder ();

    // The first entries land in _bindingList, and the iterator for any remaining entries is
    // returned through _bindingIterH.
    _ctx.namingContext.list (SessionBindingEnumeration._getBindings, _bindingList, _bindingIterH);
    _numOfBindings = _bindingList.value.length;
    // counter indexes the current batch and is reset to 0 whenever a new batch replaces
    // _bindingList.
    counter = 0; //first element of _bindingList
    _bindingIter = _bindingIterH.value;
  }

  /**
   * Maps a CosNaming binding kind to the class name reported in the pair; any other kind gives
   * null.
   */
  private String classNameOf (int binding_type) {
    switch(binding_type) {
    case BindingType._nobject:
      // plain objects are reported as published objects
      return "oracle.aurora.AuroraPublishing.PublishedObject";
    case BindingType._ncontext:
      return "oracle.aurora.jndi.sess_iiop.SessionCtx";
    default:
      return null; 
    }
  }

  public void close() throws NamingException {
    // The null check lets close be called again, and also after hasMoreElements has already
    // destroyed the iterator at the end.
    if (_bindingIterH.value != null) {
      _bindingIterH.value.destroy();
      _bindingIterH.value = null;
    }
  }

  public boolean hasMore() throws NamingException {
    return hasMoreElements();
  }

  public boolean hasMoreElements() {
    // check counter value
    if (counter < _numOfBindings)
      return true;

    // fetch the next batch from the iterator
    if (_bindingIterH.value == null)
      return false;

    // A new holder receives the next batch, and the old array is dropped.
    _bindingList = new BindingListHolder ();

    // A false result means no entries remain, so the iterator is destroyed at once and the holder
    // is nulled; later calls then return false without a remote call.
    if (!_bindingIterH.value.next_n (_getBindings, _bindingList)) {
      _bindingIterH.value.destroy();
      _bindingIterH.value = null;
      return false;
    }

    _numOfBindings = _bindingList.value.length;
    counter = 0;

    return true;
  }

  protected NameClassPair mapBinding (Binding binding) throws NamingException {
    String       name  = (SessionNameParser.cosNameToString (binding.binding_name));
    // The bound object is left null, so only the name and the class name reach the caller.
    NameClassPair ncp   = new javax.naming.Binding(name, classNameOf (binding.binding_type.value ()), null);
    return ncp;
  }

  public Object next () throws NamingException {
    // The next batch is loaded here when the current one is used up.
    // NoSuchElementException is thrown only when no entries remain.
    if (!hasMoreElements()) {
      throw new java.util.NoSuchElementException();
    }
    Binding b = _bindingList.value[counter];    
    counter++;
    
    return mapBinding (b);
  }

  /**
   * A NamingException from next is rethrown unchecked, because Enumeration.nextElement cannot
   * declare checked exceptions.
   */
  public Object nextElement () {
    try {
      return next();
    } catch (NamingException e) {
      throw new java.util.NoSuchElementException();
    }
  }

}
