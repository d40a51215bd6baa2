// Stand-in for the embedded ORB's IDL holder of IOP::IOR.
package com.valrovio.vbroker.IOP;

public final class IORHolder
{
    public IOR value;

    public IORHolder() { }
    public IORHolder(IOR value) { this.value = value; }
}
