// Stand-in for the embedded ORB's default output stream (ORB._className, Class_GiopOutputStream).
package com.valrovio.vbroker.orb;

public class CaffeineOutputStream extends GiopOutputStreamImpl
{
}
