// Stand-in for the embedded ORB's IDL struct IOP::TaggedProfile.
package com.valrovio.vbroker.IOP;

public final class TaggedProfile
{
    public int tag;
    public byte[] profile_data;

    public TaggedProfile() { }
    public TaggedProfile(int tag, byte[] profile_data) { this.tag = tag; this.profile_data = profile_data; }

    public String toString() { return "TaggedProfile[tag=" + tag + ",length=" + (profile_data == null ? 0 : profile_data.length) + "]"; }
}
