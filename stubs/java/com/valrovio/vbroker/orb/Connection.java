// Stand-in for the embedded ORB's Connection: one transport connection.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Connection {
    TaggedProfile getPeerProfile();

    boolean isPeerAlive();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close();
}
