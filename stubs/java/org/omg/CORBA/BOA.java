// Stand-in for the pre-standard (VisiBroker 3) Basic Object Adapter interface the tree calls.
package org.omg.CORBA;

public abstract class BOA
{
    public abstract void obj_is_ready(org.omg.CORBA.Object obj);
    public abstract void deactivate_obj(org.omg.CORBA.Object obj);
    public abstract Principal get_principal(org.omg.CORBA.Object obj);
    public abstract void impl_is_ready();
}
