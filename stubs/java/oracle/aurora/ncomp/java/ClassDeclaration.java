// Stand-in for the Aurora Java compiler's class declarations: a class name and, once loaded, its definition.
package oracle.aurora.ncomp.java;

public class ClassDeclaration {
    final Identifier name;
    ClassDefinition definition;

    public ClassDeclaration(Identifier name) {
        this.name = name;
    }

    public Identifier getName() {
        return name;
    }

    public ClassDefinition getClassDefinition(Environment env) throws ClassNotFound {
        if (definition == null)
            definition = env.getClassDefinition(name);
        return definition;
    }

    public String toString() {
        return name.toString();
    }
}
