// Stand-in for the embedded ORB's SkeletonDelegate: base of the skeletons' delegate (SkeletonDelegateImpl), supplying the standard operations it leaves out.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.RequestHeader;

import org.omg.CORBA.ContextList;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

public abstract class SkeletonDelegate extends Delegate {
    /** Runs one request on the skeleton; true when the reply carries a user exception. */
    public abstract boolean execute(Skeleton self, RequestHeader header, InputStream in, OutputStream out)
        throws LocationForwardException;

    public abstract boolean invoke(DynamicImplementation impl, MethodPointer ptr, InputStream in, OutputStream out);

    public abstract void addAdapter(Adapter adapter);

    public abstract void removeAdapter(Adapter adapter);

    public abstract KeyId key_id(org.omg.CORBA.Object self);

    public abstract ObjectId object_id(org.omg.CORBA.Object self);

    public abstract Request create_request(org.omg.CORBA.Object self, org.omg.CORBA.Context ctx, String operation,
                                           NVList arg_list, NamedValue result, ExceptionList exceptions, ContextList contexts);

    public Request create_request(org.omg.CORBA.Object self, org.omg.CORBA.Context ctx, String operation,
                                  NVList arg_list, NamedValue result) {
        return create_request(self, ctx, operation, arg_list, result, null, null);
    }

    public Request request(org.omg.CORBA.Object self, String operation) {
        return create_request(self, null, operation, null, null, null, null);
    }

    public boolean is_a(org.omg.CORBA.Object self, String repositoryId) {
        if (ORB.OBJECT_ID.equals(repositoryId)) {
            return true;
        }
        String[] ids = ((org.omg.CORBA.portable.ObjectImpl) self)._ids();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(repositoryId)) {
                return true;
            }
        }
        return false;
    }

    public boolean is_local(org.omg.CORBA.Object self) {
        return true;
    }
}
