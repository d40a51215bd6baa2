// Stand-in for the embedded ORB's IDL struct IOP::IOR (type id and tagged profiles).
package com.valrovio.vbroker.IOP;

public final class IOR
{
    public String type_id;
    public TaggedProfile[] profiles;

    public IOR() { }
    public IOR(String type_id, TaggedProfile[] profiles) { this.type_id = type_id; this.profiles = profiles; }

    public String toString() {
        StringBuffer b = new StringBuffer("IOR[type_id=" + type_id);
        for (int i = 0; profiles != null && i < profiles.length; i++) b.append(",").append(profiles[i]);
        return b.append("]").toString();
    }
}
