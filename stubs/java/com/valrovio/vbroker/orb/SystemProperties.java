// Stand-in for the embedded ORB's view of the Java system properties as a Properties.
package com.valrovio.vbroker.orb;

import java.util.Properties;

public class SystemProperties extends Properties
{
    public String getProperty(String key) { return ORB.sysprop(key); }
}
