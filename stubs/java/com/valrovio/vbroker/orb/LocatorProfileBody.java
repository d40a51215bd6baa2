// Stand-in for the embedded ORB's LocatorProfileBody: the body of the locator profile (tag 1447645952) of an object bound by name.
package com.valrovio.vbroker.orb;

public final class LocatorProfileBody {
    public String object_name;
    public String host;

    public LocatorProfileBody() {
    }

    public LocatorProfileBody(String object_name, String host) {
        this.object_name = object_name;
        this.host = host;
    }
}
