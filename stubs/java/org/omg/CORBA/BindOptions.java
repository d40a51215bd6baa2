// Stand-in for the pre-standard (VisiBroker 3) bind options: defer_bind leaves a reference unbound until first use.
package org.omg.CORBA;

public final class BindOptions
{
    public boolean defer_bind;
    public boolean enable_rebind;

    public BindOptions() { }
    public BindOptions(boolean defer_bind, boolean enable_rebind) { this.defer_bind = defer_bind; this.enable_rebind = enable_rebind; }
}
