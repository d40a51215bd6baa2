// Stand-in for the database host's memory statistics: writes the JVM's memory pools to a file.
package oracle.aurora.memstat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;

public class MemStat {
    public static void writeDump(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        try (PrintWriter out = new PrintWriter(new File(dir, name))) {
            for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
                MemoryUsage u = pool.getUsage();
                out.println(pool.getName() + ": used " + u.getUsed() + ", committed " + u.getCommitted() + ", max " + u.getMax());
            }
        }
    }
}
