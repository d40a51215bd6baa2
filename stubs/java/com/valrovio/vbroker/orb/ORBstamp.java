// Stand-in for the embedded ORB's version stamp: an empty stamp, so ORB.getVersion() finds no tags.
package com.valrovio.vbroker.orb;

class ORBstamp
{
    static String getStampString() { return ""; }
    static int getStampStringLength() { return 0; }

    /** True when there is no stamp to read. */
    static boolean checkStampStringLength() { return getStampStringLength() == 0; }
}
