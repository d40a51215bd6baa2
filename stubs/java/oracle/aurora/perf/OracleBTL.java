// Stand-in for the database host's trace facility (plain): records the start of tracing in the trace file or on stdout.
package oracle.aurora.perf;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class OracleBTL {
    static String file = "";
    static int type;

    public static void initBTL(String traceFile, int traceType, int flags, boolean append) {
        file = traceFile;
        type = traceType;
    }

    public static void startBTL() {
        String line = "trace type " + type + " started " + new Date();
        if (file.isEmpty())
            System.out.println(line);
        else
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
}
