// Stand-in for the embedded ORB's AppletProperties: properties read from an applet's parameters.
package com.valrovio.vbroker.orb;

import java.applet.Applet;
import java.util.Properties;

public class AppletProperties extends Properties {
    private Applet _applet;

    public AppletProperties(Applet applet) {
        _applet = applet;
    }

    public String getProperty(String key) {
        String value = _applet.getParameter(key);
        return value != null ? value : super.getProperty(key);
    }
}
