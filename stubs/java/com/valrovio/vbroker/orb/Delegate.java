// Stand-in for the embedded ORB's Delegate: the portable delegate of stubs and skeletons, which also holds the object's IOR, bind options and principal.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import java.util.Arrays;

import org.omg.CORBA.BindOptions;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.Principal;

public abstract class Delegate extends org.omg.CORBA.portable.Delegate implements OrbObject {
    public abstract IOR ior(org.omg.CORBA.Object self);

    public abstract void ior(org.omg.CORBA.Object self, IOR ior);

    public abstract BindOptions bind_options(org.omg.CORBA.Object self);

    public abstract void bind_options(org.omg.CORBA.Object self, BindOptions options);

    public abstract Principal principal(org.omg.CORBA.Object self);

    public abstract void principal(org.omg.CORBA.Object self, Principal principal);

    public abstract String repository_id(org.omg.CORBA.Object self);

    public abstract boolean is_bound(org.omg.CORBA.Object self);

    public abstract InterfaceDef get_interface(org.omg.CORBA.Object self);

    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object self) {
        return get_interface(self);
    }

    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object self) {
        return self;
    }

    public void release(org.omg.CORBA.Object self) {
    }

    /** Two references are equivalent when their IORs carry the same profiles. */
    public boolean is_equivalent(org.omg.CORBA.Object self, org.omg.CORBA.Object other) {
        if (self == other) {
            return true;
        }
        if (!(other instanceof org.omg.CORBA.portable.ObjectImpl)) {
            return false;
        }
        IOR a = ior(self);
        IOR b = ((Delegate) ((org.omg.CORBA.portable.ObjectImpl) other)._get_delegate()).ior(other);
        if (a.profiles.length != b.profiles.length) {
            return false;
        }
        for (int i = 0; i < a.profiles.length; i++) {
            if (a.profiles[i].tag != b.profiles[i].tag || !Arrays.equals(a.profiles[i].profile_data, b.profiles[i].profile_data)) {
                return false;
            }
        }
        return true;
    }

    public int hash(org.omg.CORBA.Object self, int maximum) {
        IOR ior = ior(self);
        int h = ior.profiles.length == 0 ? 0 : Arrays.hashCode(ior.profiles[0].profile_data);
        return (int) ((h & 0xffffffffL) % ((long) maximum + 1));
    }
}
