// Stand-in for the embedded ORB's BindInterceptor: callbacks when a reference is bound (or rebound) to a server; an interceptor may replace the IOR.
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;

import org.omg.CORBA.Environment;

public interface BindInterceptor {
    boolean bind(IORHolder ior, org.omg.CORBA.Object object, Closure closure);

    boolean bind_failed(IORHolder ior, org.omg.CORBA.Object object, Closure closure);

    void bind_succeeded(IOR ior, org.omg.CORBA.Object object, Closure closure);

    void exception_occurred(IOR ior, org.omg.CORBA.Object object, Environment env, Closure closure);

    boolean rebind(IORHolder ior, org.omg.CORBA.Object object, Closure closure);

    boolean rebind_failed(IORHolder ior, org.omg.CORBA.Object object, Closure closure);

    void rebind_succeeded(IOR ior, org.omg.CORBA.Object object, Closure closure);
}
