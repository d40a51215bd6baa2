// Stand-in for the vendor JDBC driver's trace settings: -debug sends the SQL the driver runs to the stream.
package oracle.jdbc.driver;

import java.io.PrintStream;

public class OracleLog {
    static PrintStream out;

    public static void setLogStream(PrintStream stream) { out = stream; }

    public static void config(int level, int modules, int submodules) { }

    public static void setSubmodMask(int module, int mask) { }

    static void print(String sql) {
        if (out != null)
            out.println("sql: " + sql);
    }
}
