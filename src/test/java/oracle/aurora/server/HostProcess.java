package oracle.aurora.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The database host run as a process of its own, as its users run it. */
public class HostProcess {
    Process process;
    public int sql;
    public short iiop;

    public HostProcess(String... options) throws Exception {
        try (ServerSocket a = new ServerSocket(0)) {
            sql = a.getLocalPort();
        }
        for (iiop = (short)(20000 + new java.util.Random().nextInt(10000)); ; iiop++)    // the client takes a short port
            try (ServerSocket b = new ServerSocket(iiop)) {
                break;
            } catch (java.io.IOException e) {
            }
        String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
            + Files.readString(new File("target/classpath").toPath()).trim();
        List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", cp,
            "oracle.aurora.host.Host", "-port", "" + sql, "-iiop", "" + iiop,
            "-data", Files.createTempDirectory("host").toString()));
        command.addAll(List.of(options));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = out.readLine(); !line.startsWith("database host:"); line = out.readLine())
            System.out.println(line);
        new Thread(() -> out.lines().forEach(System.out::println)).start();
    }

    public void stop() {
        process.destroy();
    }
}
