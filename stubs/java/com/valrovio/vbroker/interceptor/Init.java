// Stand-in for the embedded ORB's interceptor Init (class id 34): installs the chain bind interceptor and the chain client and server interceptor factories, and serves the two factories as initial references.
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

public class Init extends ServiceInit {
    private ChainClientInterceptorFactoryImpl _client;
    private ChainServerInterceptorFactoryImpl _server;

    public void init(org.omg.CORBA.ORB orb, Properties props) {
        ORB o = (ORB) orb;
        o.bindInterceptor(new ChainBindInterceptorImpl(o));
        _client = new ChainClientInterceptorFactoryImpl(o);
        o.clientInterceptorFactory(_client);
        _server = new ChainServerInterceptorFactoryImpl(o);
        o.serverInterceptorFactory(_server);
    }

    public String[] list_services() {
        return new String[] { "ChainClientInterceptorFactory", "ChainServerInterceptorFactory" };
    }

    public org.omg.CORBA.Object resolve(String id) {
        if (id.equals("ChainClientInterceptorFactory")) {
            return _client;
        }
        return id.equals("ChainServerInterceptorFactory") ? _server : null;
    }
}
