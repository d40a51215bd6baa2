// Stand-in for the database host's session id: the session (number and start time) an object id was made in.
package oracle.aurora.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SessionID {
    public static final SessionID THIS_SESSION = new SessionID(Presentation.session, Presentation.created);
    final int number;
    final long created;

    SessionID(int number, long created) {
        this.number = number;
        this.created = created;
    }

    public SessionID(InputStream in) throws IOException {
        if (in instanceof org.omg.CORBA.portable.InputStream) {
            number = ((org.omg.CORBA.portable.InputStream)in).read_long();
            created = ((org.omg.CORBA.portable.InputStream)in).read_longlong();
        } else {
            DataInputStream d = new DataInputStream(in);
            number = d.readInt();
            created = d.readLong();
        }
    }

    public void outputOn(OutputStream out) throws IOException {
        if (out instanceof org.omg.CORBA.portable.OutputStream) {
            ((org.omg.CORBA.portable.OutputStream)out).write_long(number);
            ((org.omg.CORBA.portable.OutputStream)out).write_longlong(created);
        } else {
            DataOutputStream d = new DataOutputStream(out);
            d.writeInt(number);
            d.writeLong(created);
            d.flush();
        }
    }

    public boolean equals(Object o) {
        return o instanceof SessionID && ((SessionID)o).number == number && ((SessionID)o).created == created;
    }

    public int hashCode() {
        return number ^ Long.hashCode(created);
    }

    public String toString() {
        return "session " + number + "@" + created;
    }
}
