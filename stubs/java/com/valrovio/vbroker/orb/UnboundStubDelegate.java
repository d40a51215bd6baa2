// Stand-in for the embedded ORB's UnboundStubDelegate (class id 29, created with {IOR, BindOptions}): holds a reference until first use, then gives the object the delegate of the IOR's protocol.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import org.omg.CORBA.BindOptions;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class UnboundStubDelegate extends StubDelegate {
    private ORB _orb;
    private IOR _ior;
    private BindOptions _options;
    private Principal _principal;

    public void init(ORB orb, Object[] params) {
        _orb = orb;
        _ior = (IOR) params[0];
        _options = (BindOptions) params[1];
    }

    /** Replaces this delegate on self by a bound one and returns it. */
    private Delegate bound(org.omg.CORBA.Object self) {
        ProtocolManager.Protocol protocol = _orb.protocolManager().getProtocol(_ior);
        if (protocol == null) {
            throw new INV_OBJREF("No protocol for the IOR of " + _ior.type_id);
        }
        Delegate delegate = protocol.createStubDelegate(self, _ior);
        if (_options != null) {
            delegate.bind_options(self, _options);
        }
        if (_principal != null) {
            delegate.principal(self, _principal);
        }
        ((org.omg.CORBA.portable.ObjectImpl) self)._set_delegate(delegate);
        return delegate;
    }

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object self) {
        return _orb;
    }

    public IOR ior(org.omg.CORBA.Object self) {
        return _ior;
    }

    public void ior(org.omg.CORBA.Object self, IOR ior) {
        _ior = ior;
    }

    public BindOptions bind_options(org.omg.CORBA.Object self) {
        return _options;
    }

    public void bind_options(org.omg.CORBA.Object self, BindOptions options) {
        _options = options;
    }

    public Principal principal(org.omg.CORBA.Object self) {
        return _principal;
    }

    public void principal(org.omg.CORBA.Object self, Principal principal) {
        _principal = principal;
    }

    public String repository_id(org.omg.CORBA.Object self) {
        return _ior.type_id;
    }

    public boolean is_bound(org.omg.CORBA.Object self) {
        return false;
    }

    public Connection connection(org.omg.CORBA.Object self) {
        return null;
    }

    public void bind(org.omg.CORBA.Object self) {
        ((StubDelegate) bound(self)).bind(self);
    }

    public OutputStream request(org.omg.CORBA.Object self, String operation, boolean responseExpected) {
        return bound(self).request(self, operation, responseExpected);
    }

    public InputStream invoke(org.omg.CORBA.Object self, OutputStream out) throws ApplicationException, RemarshalException {
        return ((org.omg.CORBA.portable.ObjectImpl) self)._get_delegate().invoke(self, out);
    }

    public boolean is_a(org.omg.CORBA.Object self, String repositoryId) {
        return bound(self).is_a(self, repositoryId);
    }

    public boolean non_existent(org.omg.CORBA.Object self) {
        return bound(self).non_existent(self);
    }

    public InterfaceDef get_interface(org.omg.CORBA.Object self) {
        return bound(self).get_interface(self);
    }
}
