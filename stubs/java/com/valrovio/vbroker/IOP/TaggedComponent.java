// Stand-in for the embedded ORB's IDL struct IOP::TaggedComponent.
package com.valrovio.vbroker.IOP;

public final class TaggedComponent
{
    public int tag;
    public byte[] component_data;

    public TaggedComponent() { }
    public TaggedComponent(int tag, byte[] component_data) { this.tag = tag; this.component_data = component_data; }
}
