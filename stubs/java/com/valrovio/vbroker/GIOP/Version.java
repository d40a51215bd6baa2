// Stand-in for the embedded ORB's IDL struct GIOP::Version (also IIOP::Version).
package com.valrovio.vbroker.GIOP;

public final class Version
{
    public byte major;
    public byte minor;

    public Version() { }
    public Version(byte major, byte minor) { this.major = major; this.minor = minor; }
}
