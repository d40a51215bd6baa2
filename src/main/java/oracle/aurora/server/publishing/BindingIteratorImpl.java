/*
 * Serves a CosNaming binding iterator over an enumeration of Binding entries, turning each one
 * into a one-component name with its binding type. The constructor registers the object as ready
 * with the ORB's BOA, and destroy deactivates it. next_n and next_one draw from the same
 * enumeration, so an entry taken by one is not returned by the other.
 */
package oracle.aurora.server.publishing;

import com.valrovio.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.OBindingIteratorImplBase;

public class BindingIteratorImpl extends OBindingIteratorImplBase {

  private Enumeration listing;

  private BindingIteratorImpl() {
    super();
  }

  private BindingIteratorImpl(String id) {
    super(id);
  }

  BindingIteratorImpl(Enumeration e) {
    super();
    listing = e;
    ORB _orb = (ORB)oracle.aurora.server.ORB.init();
    _orb.BOA_init().obj_is_ready(this);
  }

  public void destroy() {
    ORB _orb = (ORB)oracle.aurora.server.ORB.init();
    _orb.BOA_init().deactivate_obj(this);
  }

  public boolean next_n(int how_many, BindingListHolder bl) {
    
    // An exhausted listing gives an empty array and false; otherwise the result is true even when
    // fewer than how_many entries are left.
    if (! listing.hasMoreElements()) {
      bl.value = new org.omg.CosNaming.Binding[0];
      return false;
    }
        
    Vector collected = new Vector();

    int i;
    // A how_many of zero or less collects nothing but still returns true while entries remain.
    for (i = 0; i < how_many; i++) {

      if (listing.hasMoreElements()) {

        Binding b = (Binding) listing.nextElement();
        NameComponent [] nc = new NameComponent[1];
        nc[0] = new NameComponent(b.id, b.kind);
        collected.addElement(new org.omg.CosNaming.Binding(nc, BindingType.from_int(b.binding_type)));

      } else {
        break;
      }

    }
    
    org.omg.CosNaming.Binding[] result = new org.omg.CosNaming.Binding[collected.size()];
    collected.copyInto(result);
    bl.value = result;

    return true;
  }

  public boolean next_one(BindingHolder b) {

    if (!listing.hasMoreElements()) {
      return false;
    }

    Binding binding = (Binding) listing.nextElement();
    NameComponent [] nc = new NameComponent[1];
    nc[0] = new NameComponent(binding.id, binding.kind);
    b.value = new org.omg.CosNaming.Binding(nc, BindingType.from_int(binding.binding_type));
    
    return true;
  }

}
