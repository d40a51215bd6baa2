// Stand-in for the embedded ORB's chained property set: its own entries first, then each added Properties in the order added.
package com.valrovio.vbroker.orb;

import java.util.Properties;
import java.util.Vector;

public class ChainProperties extends Properties
{
    private final Vector _chain = new Vector();

    public void add(Properties props) { _chain.addElement(props); }

    public String getProperty(String key) {
        String value = super.getProperty(key);
        for (int i = 0; value == null && i < _chain.size(); i++) value = ((Properties) _chain.elementAt(i)).getProperty(key);
        return value;
    }
}
