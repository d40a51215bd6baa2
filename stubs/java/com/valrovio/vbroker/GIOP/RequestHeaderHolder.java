// Stand-in for the embedded ORB's IDL holder of GIOP::RequestHeader.
package com.valrovio.vbroker.GIOP;

public final class RequestHeaderHolder
{
    public RequestHeader value;

    public RequestHeaderHolder() { }
    public RequestHeaderHolder(RequestHeader value) { this.value = value; }
}
