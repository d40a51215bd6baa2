/*
 * Holds one naming entry: parent and child ids, the name's id and kind, and its binding type.
 */
package oracle.aurora.server.publishing;

class Binding {
  long parent;
  long child;
  String id;
  String kind;
  int binding_type;
  
  Binding (long parent, long child, String name, String kind, int binding_type) {
    this.parent = parent;
    this.child = child;
    this.id = name;
    // A null or "." kind is stored as the empty string.
    if (kind == null)
      this.kind = "";
    else
      this.kind = kind.equals(".") ? "" : kind;
    this.binding_type = binding_type;
  }

  public String toString() {
    return "Entry: " + parent + " : " + child + " : " + id + " : " + kind;
  }

}
