// Stand-in for the database host's compiler interface: class files of the system, then of the resolver's schemas (SYS.OBJ$).
package oracle.aurora.rdbms;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.aurora.compiler.ClassFinder;
import oracle.aurora.compiler.ClassFinderFactory;
import oracle.aurora.compiler.CompilerInterface;
import oracle.aurora.compiler.ExternalEntity;
import oracle.jdbc.driver.OracleDriver;

public class DbmsCompilerInterface implements CompilerInterface {
    final Resolver resolver;
    final PrintStream log;

    public DbmsCompilerInterface(Resolver resolver, PrintStream log) {
        this.resolver = resolver;
        this.log = log;
    }

    public ClassFinderFactory getFinderFactory() {
        return next -> (name, kind) -> {
            ExternalEntity e = kind == 1 ? find(name.toString().replace('.', '/')) : null;
            return e == null && next != null ? next.find(name, kind) : e;
        };
    }

    ExternalEntity find(String name) {
        URL system = DbmsCompilerInterface.class.getClassLoader().getResource(name + ".class");
        if (system != null)
            return entity(name, system.toString(), null, system);
        for (Schema s : resolver.schemasFor(name)) {
            boolean pub = s.name.equals("PUBLIC");
            try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(pub
                    ? "select o.OWNER, o.DATA from SYS.SYN$ y join SYS.OBJ$ o on o.OWNER = y.OWNER and o.NAME = y.TARGET"
                        + " where y.NAME = ? and o.TYPE = 'JAVA CLASS'"
                    : "select OWNER, DATA from SYS.OBJ$ where NAME = ? and OWNER = ? and TYPE = 'JAVA CLASS'")) {
                p.setString(1, name);
                if (!pub)
                    p.setString(2, s.name);
                ResultSet rs = p.executeQuery();
                if (rs.next())
                    return entity(name, rs.getString(1) + ":" + name, rs.getBytes(2), null);
            } catch (SQLException e) {
                log.println("cannot look up " + name + " in " + s + ": " + e.getMessage());
            }
        }
        return null;
    }

    /** A class file, from its bytes or from its URL. */
    static ExternalEntity entity(String name, String path, byte[] bits, URL url) {
        return new ExternalEntity() {
            public InputStream getStream() throws java.io.IOException {
                return bits != null ? new ByteArrayInputStream(bits) : url.openStream();
            }

            public String getNameForClassFile() {
                return name + ".class";
            }

            public String getPath() {
                return path;
            }

            public String toString() {
                return path;
            }
        };
    }
}
