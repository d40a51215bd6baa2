// Stand-in for the embedded ORB's IDL constant IOP::TAG_INTERNET_IOP.
package com.valrovio.vbroker.IOP;

public interface TAG_INTERNET_IOP
{
    int value = 0;
}
