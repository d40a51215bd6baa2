// Stand-in for the embedded ORB's ServerThreadInfo: what the request being served on this thread came with.
package com.valrovio.vbroker.orb;

public class ServerThreadInfo extends ThreadLocal {
    private static final String NAME = "com.valrovio.vbroker.orb.ServerThreadInfo";

    public byte[] principal;
    public Connection connection;
    public Adapter adapter;
    public org.omg.CORBA.Object target;

    public static ServerThreadInfo instance(ORB orb) {
        ThreadLocal t = orb.getThreadLocalObject(NAME);
        if (t instanceof ServerThreadInfo) {
            return (ServerThreadInfo) t;
        }
        ServerThreadInfo info = new ServerThreadInfo();
        info.register(orb, NAME);
        return info;
    }
}
