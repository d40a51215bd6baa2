// Stand-in for the web server's properties utility: typed property values with defaults.
package com.sun.server.util;

import java.util.Properties;

public class ExProperties extends Properties {
    public ExProperties(Properties defaults) {
        super(defaults);
    }

    public boolean getProperty(String key, boolean def) {
        String v = getProperty(key);
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    public int getProperty(String key, int def) {
        String v = getProperty(key);
        return v == null ? def : Integer.parseInt(v.trim());
    }

    public long getProperty(String key, long def) {
        String v = getProperty(key);
        return v == null ? def : Long.parseLong(v.trim());
    }
}
