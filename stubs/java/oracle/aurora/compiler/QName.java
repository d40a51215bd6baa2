// Stand-in for the Aurora compiler's qualified names (a.b.C).
package oracle.aurora.compiler;

public class QName {
    final String name;

    public QName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
