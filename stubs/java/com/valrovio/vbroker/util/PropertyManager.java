// Stand-in for the embedded ORB's property manager: values from the given Properties, else the table's defaults (rows: name, default, access); observers get the name of each property set.
package com.valrovio.vbroker.util;

import java.util.Hashtable;
import java.util.Observable;
import java.util.Properties;

public class PropertyManager extends Observable
{
    private final Hashtable _defaults = new Hashtable();
    private final Properties _props;

    public PropertyManager(String[][] table, Properties props) {
        for (int i = 0; i < table.length; i++) if (table[i][1] != null) _defaults.put(table[i][0], table[i][1]);
        _props = props;
    }

    public String getString(String name) {
        String value = _props.getProperty(name);
        return value != null ? value : (String) _defaults.get(name);
    }

    /** Missing or non-numeric values give 0. */
    public int getInt(String name) {
        try {
            return Integer.parseInt(getString(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Only a missing value or "false", in any case, gives false. */
    public boolean getBoolean(String name) {
        String value = getString(name);
        return value != null && !value.equalsIgnoreCase("false");
    }

    public void setProperty(String name, String value) {
        _props.put(name, value);
        setChanged();
        notifyObservers(name);
    }
}
