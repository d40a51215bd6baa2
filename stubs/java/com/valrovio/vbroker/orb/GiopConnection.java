// Stand-in for the embedded ORB's GiopConnection: GIOP messages over one transport connection, shared and counted by the connection factory.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.ReplyHeader;

public interface GiopConnection {
    Connection connection();

    void close();

    boolean inUse();

    long lastUsed();

    int refCount();

    void duplicate();

    /** Drops one reference and hands the connection back to its factory. */
    void release();

    Object clone();

    /** A Reply message with its header written, in the given byte order. */
    GiopOutputStream createReply(ReplyHeader reply, boolean byteOrder);

    /** Sets the size in the header of a message built by newMessage and writes it. */
    void send_message(GiopOutputStream message);

    /** The next message, or null at end of stream. */
    GiopMessage receive_message();

    /** Sends a request and, when requestId is not -1, returns the Reply with that id. */
    GiopMessage request(GiopOutputStream message, int requestId);
}
