// Stand-in for the embedded ORB's IDL holder of GIOP::ReplyHeader.
package com.valrovio.vbroker.GIOP;

public final class ReplyHeaderHolder
{
    public ReplyHeader value;

    public ReplyHeaderHolder() { }
    public ReplyHeaderHolder(ReplyHeader value) { this.value = value; }
}
