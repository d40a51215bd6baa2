package oracle.aurora.server.tools.loadjava;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.zip.ZipEntry;

import md5.MD5InputStream;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OraclePreparedStatement;

/**
 * Command-line check that prints TRUE or FALSE to standard output. TRUE means the given .class
 * file's MD5 differs from the value stored for its class name in JAVA$CLASS$MD5$TABLE, or that no
 * value is stored.
 */
public class IsClassDifferentImpl {

    byte[] md5;
    Connection conn;

    String filename;
    String username_password = "internal/oracle";
    String database = "@localhost:1521:orcl";


    /**
     * From the filename of a .class file, produce a fully qualified java name
     * @param filename Filename (e.g., "Main.class", "Tmp/Main.class", etc.)
     * @return The fully qualified name of the java class (e.g., "Tmp/Main")
     */
    String classNameFrom(String filename) {
        // The name must contain ".class", or lastIndexOf gives -1 and substring throws. Both '.'
        // and '\' become '/'; for example "a.b\\Main.class" gives "a/b/Main".
        String root = filename.substring(0, filename.lastIndexOf(".class"));
        String ret = root.replace('.','/');
	ret = ret.replace('\\','/');
	return ret;
    }


    /**
     * Lookup filename in the md5 table to find out if it is different
     * than the file in stream "file"
     * @param filename Name of file (used only as key for md5 table lookup)
     * @param file Input stream of a .class file in its original form (not
     *             zipped or anything), which is read and a MD5 sum is computed.
     * @return True if the file provided is different than a .class file
     *         that was previously loaded under the provided filename name.
     *         If no .class file has been loaded with the filename provided
     *         yet, "true" is returned (as if the original first class file
     *         was different from nothing).
     */
    boolean fileIsDifferent(String filename,InputStream file) throws SQLException {
        boolean isDifferent = true;
        // This reads the stream to its end and keeps the hash in the md5 field.
        md5 = md5OfStream(file);

        /* Find MD5 hash value for this class in the md5 table */
        PreparedStatement stmt = conn.prepareStatement("SELECT MD5 FROM JAVA$CLASS$MD5$TABLE WHERE NAME = ?");
        // If no row matches, the result stays true. Only the first row found is compared.
        stmt.setString(1,filename);
        ResultSet rs = stmt.executeQuery();
        if (rs.next()) {
            byte[] curr_md5 = rs.getBytes(1);
            isDifferent = !(md5IsEqual(curr_md5,md5));
        }
        stmt.close();
        return(isDifferent);
    }


    boolean isClassEntry(ZipEntry entry) {
        String name;
        name = entry.getName();
        return name.endsWith(".class");
    }


    /**
     * Loads the contents of a file into the database in pieces.
     *
     * @param filename The name of a .class file inside of a .jar file.  The
     *                 name includes suffix ".class", but does not include the
     *                 .jar file name.
     */
    void loadFile(String filename, InputStream file) throws SQLException, IOException {
        // The file is sent in chunks of at most 4096 bytes.
        byte[] readbuf = new byte[4096];
        String err;
        msg("loading file " + filename);

        CallableStatement cs = conn.prepareCall("begin ? := loadlobs.beginload( ? ); end;");
        cs.registerOutParameter(1,oracle.jdbc.driver.OracleTypes.VARCHAR);
        cs.setString(2,filename);
        cs.execute();
        err = cs.getString(1);
        // A non-null result from beginload is only printed. Loading continues either way.
        if (!cs.wasNull()) {
	    System.out.println(err);
	}
        cs.close();

        ((OracleConnection)conn).setDefaultExecuteBatch(100);

        cs = conn.prepareCall("begin loadlobs.appendpiece(?, ?); end;");

        // The appendpiece calls are queued and sent in groups of 100. sendBatch flushes the last,
        // smaller group before endload runs. The whole buffer is bound each time, and byte_count
        // says how much of it is valid. For example, a 10000-byte file gives pieces of 4096, 4096
        // and 1808.
        int loop_count = 0;
        while (true) {
            long byte_count = file.read(readbuf,0,readbuf.length);
            // The loop ends on -1 at end of stream, and also on a read of 0 bytes.
            if (byte_count<1) break;
            cs.setBytes(1,readbuf);
            cs.setLong(2,byte_count);
            cs.execute();
            ++loop_count;
        }
        ((OraclePreparedStatement)cs).sendBatch();
        cs.close();

        cs = conn.prepareCall("begin ? := loadlobs.endload( ? ); end;");
        cs.registerOutParameter(1,oracle.jdbc.driver.OracleTypes.VARCHAR);
        cs.setString(2,filename);
        cs.execute();
        err = cs.getString(1);
        if (!cs.wasNull()) {
	    System.out.println(err);
	}
        cs.close();
    }


    /**
     * Only the first 16 bytes are compared, which is the length of an MD5 hash. Both arrays must
     * hold at least 16 bytes.
     */
    boolean md5IsEqual(byte[] md5a, byte[] md5b) {
        boolean isEqual = true; // Assume that they are equal until
                                // one byte position is different.
        for (int i=0;i<16;++i) {
            if (md5a[i]==md5b[i]) continue;
            isEqual = false;
            break;
        }
        return(isEqual);
    }


    byte[] md5OfStream(InputStream file) {
        MD5InputStream md5Stream = new MD5InputStream(file);
        int ret = -1;
        do {
             try {
                 ret = md5Stream.read();
             }
             catch (IOException e) {
                 // A read error is treated as end of stream. The hash then covers only the bytes
                 // read so far.
                 ret = -1;
             }
        } while (ret>=0);
        byte[] md5 = md5Stream.hash();
        return(md5);
    }


    void msg(String msg) {
        System.err.println(msg);
    }


    public void run(String[] args) throws SQLException, ClassNotFoundException, IOException {
        Class.forName("oracle.jdbc.driver.OracleDriver");

        Vector filenames = new Vector(20,10);

        /* Parse command line arguments */
        for (int i=0;i<args.length;++i) {
            // If an argument appears more than once, the last one wins. The connection URL is
            // built as "jdbc:oracle:thin:" + credentials + database, so "user/pw" and
            // "@host:1521:orcl" give "jdbc:oracle:thin:user/pw@host:1521:orcl". The database
            // argument therefore has to keep its leading '@'.
            if (args[i].startsWith("@")) {
                database = args[i];
            }
            else if (args[i].startsWith("-P")) {
                username_password = args[i].substring(2);
            }
            else {
                filename = args[i];
            }
        }

        // Show only the user name, never the password
        String shownUser = username_password;
        int slash = shownUser.indexOf('/');
        if (slash >= 0) shownUser = shownUser.substring(0, slash) + "/****";

        msg("Parsed command-line arguments:");
        msg("database = '" + database + "'");
        msg("username/password = '" + shownUser + "'");
        msg("file:" + filename);

        /* Connect to database */
        conn = DriverManager.getConnection("jdbc:oracle:thin:" + username_password + database);
        conn.setAutoCommit(false);

        /*
         * Look up the class in the MD5 table and print TRUE if it
         * is not yet there or its MD5 value differs, FALSE otherwise.
         */
        try {
        FileInputStream file = new FileInputStream(filename);
        // A file argument is required, or the FileInputStream above gets a null name. The file is
        // opened twice: the ClassFileReader consumes the first stream, and the MD5 must cover the
        // whole file from its start.
        try {
            // The class name is put in slash form so it matches the NAME keys of the MD5 table.
            String fullyQualifiedClassName =
                new ClassFileReader(filename,file).fullyQualifiedClassName().replace('.','/');
            file.close();
            file = new FileInputStream(filename);

            if (fileIsDifferent(fullyQualifiedClassName,file))
                System.out.println("TRUE");
            else
                System.out.println("FALSE");
        }
        catch(java.sql.SQLException e) {
            // On SQL or tool errors nothing is printed to standard output. The run still goes on
            // to commit and close the connection.
            e.printStackTrace();

        }
        catch(ToolsException e) {
            e.printStackTrace();

        }
        finally {
            if (file!=null) file.close();
        }

        /*
         * Disconnect from the server.
         */
        conn.commit();
        }
        finally {
            conn.close();
        }
    }
}
