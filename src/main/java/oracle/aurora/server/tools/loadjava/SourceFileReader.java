/*
 * The constructor decodes the whole stream into s, then scan walks it once with the cursor pos,
 * which skipPast also moves, and adds each declared name to the vector that getFirstName and
 * getNames read. Between tokens scan keeps only the package prefix, the brace depth, the last
 * non-blank character, and two flags: one for a pending type name and one for an open #sql clause.
 */
package oracle.aurora.server.tools.loadjava;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import oracle.aurora.sqljdecl.ParseException;

/**
 * Scans a .java or .sqlj source for the top-level types it declares
 * (class, interface, enum, record, and the iterator and context classes of
 * "#sql" declarations).  Names are fully qualified in slash form, "a/b/C",
 * in order of declaration.  Comments, literals and brace-nested code are
 * skipped.  The stream is read to its end but not closed.
 */
public class SourceFileReader {
    private String s;
    private int pos = 0;
    private Vector names = new Vector();

    public SourceFileReader(String file, InputStream in, String encoding)
        throws IOException, ParseException {
        Reader r = (encoding == null) ? new InputStreamReader(in) : new InputStreamReader(in, encoding);
        StringBuffer b = new StringBuffer();
        char[] buf = new char[4096];
        for (int n; (n = r.read(buf)) > 0; )
            b.append(buf, 0, n);
        s = b.toString();
        scan();
        if (names.size() == 0)
            throw new ParseException(file + ": no class or interface declaration found");
    }

    /** The first type declared in the file. */
    public String getFirstName() {
        return (String)names.elementAt(0);
    }

    /** All top-level types declared in the file, as Strings. */
    public Enumeration getNames() {
        return names.elements();
    }

    private void scan() {
        String pkg = "";
        boolean wantName = false, sql = false;
        // The last non-whitespace character seen, or 'a' after an identifier; a '.' here marks the
        // next word as a member access, and a '#' makes the word sql open a #sql clause.
        char last = ' ';
        int depth = 0;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            // Text blocks are tested before the single-quote case, or three quotes would read as
            // an empty string followed by the start of another.
            if (s.startsWith("//", pos))
                skipPast("\n", pos);
            else if (s.startsWith("/*", pos))
                skipPast("*/", pos + 2);
            else if (s.startsWith("\"\"\"", pos))
                skipPast("\"\"\"", pos + 3);
            else if (c == '"' || c == '\'') {
                // A backslash skips the character after it, so an escaped quote does not end the
                // literal.
                for (pos++; pos < s.length() && s.charAt(pos) != c; pos++)
                    if (s.charAt(pos) == '\\')
                        pos++;
                pos++;
                last = c;
            }
            else if (Character.isJavaIdentifierStart(c)) {
                int start = pos;
                while (pos < s.length() && Character.isJavaIdentifierPart(s.charAt(pos)))
                    pos++;
                String w = s.substring(start, pos);
                // Words inside braces and words after a dot are ignored, so the argument of
                // @A(Foo.class) before a type declares nothing.
                if (depth == 0 && last != '.') {
                    if (wantName) {
                        names.addElement(pkg + w);
                        wantName = false;
                    }
                    else if ((w.equals("package") || w.equals("import")) && s.indexOf(';', pos) > 0) {
                        int end = s.indexOf(';', pos);
                        if (w.equals("package"))
                            pkg = s.substring(pos, end).replaceAll("\\s", "").replace('.', '/') + "/";
                        pos = end;
                    }
                    else if (w.equals("class") || w.equals("interface") || w.equals("enum") || w.equals("record")
                             || (sql && (w.equals("iterator") || w.equals("context"))))
                        wantName = true;
                    else if (w.equals("sql") && last == '#')
                        sql = true;
                }
                last = 'a';
            }
            else {
                if (c == '{')
                    depth++;
                else if (c == '}')
                    depth--;
                // A body or a semicolon ends any #sql clause, so iterator and context count as
                // keywords only after "#sql", as in "#sql iterator It (...);".
                if (c == '{' || c == ';')
                    sql = false;
                if (!Character.isWhitespace(c))
                    last = c;
                pos++;
            }
        }
    }

    private void skipPast(String end, int from) {
        int x = s.indexOf(end, from);
        pos = (x < 0) ? s.length() : x + end.length();
    }
}
