// Stand-in for the database's SQLJ translator, part of the database host stand-in: before a Java source is compiled, each
// "#sql { ... };" clause becomes plain JDBC over the session's own connection, its host expressions ":(expr)" passed as
// parameters; "select ... into :(a), :(b) from ..." reads one row into its targets (none: ORA-01403).
package oracle.aurora.host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sqlj {
    static final Pattern CLAUSE = Pattern.compile("#sql\\s*\\{(.*?)\\}\\s*;", Pattern.DOTALL);
    static final Pattern HOST = Pattern.compile(":\\(([^()]*)\\)");
    static final Pattern INTO = Pattern.compile("\\s*(select\\s.*?)\\sinto\\s(.*?)\\s(from\\s.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** The source with its clauses translated (each on the lines it stood on). */
    static byte[] translate(byte[] source) {
        Matcher m = CLAUSE.matcher(new String(source, StandardCharsets.ISO_8859_1));
        StringBuffer out = new StringBuffer();
        while (m.find())
            m.appendReplacement(out, Matcher.quoteReplacement(clause(m.group(1))
                + "\n".repeat((int)m.group().chars().filter(ch -> ch == '\n').count())));
        m.appendTail(out);
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static String clause(String sql) {
        List<String> targets = new ArrayList<String>(), args = new ArrayList<String>();
        Matcher into = INTO.matcher(sql);
        if (into.matches()) {
            for (Matcher h = HOST.matcher(into.group(2)); h.find(); )
                targets.add(h.group(1));
            sql = into.group(1) + " " + into.group(3);
        }
        StringBuffer text = new StringBuffer();
        Matcher h = HOST.matcher(sql);
        while (h.find()) {
            args.add(h.group(1));
            h.appendReplacement(text, "?");
        }
        h.appendTail(text);
        StringBuilder code = new StringBuilder("{ java.sql.PreparedStatement __p = new oracle.jdbc.driver.OracleDriver()"
            + ".defaultConnection().prepareStatement(\"" + text.toString().trim().replaceAll("\\s+", " ").replace("\\", "\\\\")
            .replace("\"", "\\\"") + "\"); try { ");
        for (int i = 0; i < args.size(); i++)
            code.append("__p.setObject(" + (i + 1) + ", " + args.get(i) + "); ");
        if (targets.isEmpty())
            code.append("__p.executeUpdate(); ");
        else {
            code.append("java.sql.ResultSet __r = __p.executeQuery(); if (!__r.next())"
                + " throw new java.sql.SQLException(\"ORA-01403: no data found\", \"02000\", 1403); ");
            for (int i = 0; i < targets.size(); i++)
                code.append(targets.get(i) + " = new Object() { @SuppressWarnings(\"unchecked\") <T> T get(java.sql.ResultSet r, int i)"
                    + " throws java.sql.SQLException { return (T) r.getObject(i); } }.get(__r, " + (i + 1) + "); ");
        }
        return code.append("} finally { __p.close(); } }").toString();
    }
}
