// Stand-in for the Aurora Java compiler's classes built as source: printed as a Java class in its package.
package oracle.aurora.ncomp.javac;

import java.lang.reflect.Modifier;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;

public class SourceClass extends ClassDefinition implements Syntax {
    final Documentation documentation;
    Identifier classPackage;
    Imports imports;

    public SourceClass(Environment env, int where, ClassDeclaration declaration, Documentation documentation,
            int modifiers, ClassDeclaration superClass, ClassDeclaration[] interfaces, ClassDefinition outerClass,
            Identifier classPackage) {
        super(declaration, modifiers, superClass, interfaces);
        this.documentation = documentation;
        this.classPackage = classPackage;
    }

    public SourceClass add(Environment env, FieldDefinition f) {
        addMember(f);
        return this;
    }

    public void setClassPackage(Identifier classPackage) {
        this.classPackage = classPackage;
    }

    public void setImports(Imports imports) {
        this.imports = imports;
    }

    public void print(SourcePrintStream out) {
        if (classPackage != null && classPackage.toString().length() > 0) {
            out.print("package " + classPackage + ";");
            out.newline();
            out.newline();
        }
        if (imports != null)
            out.print(imports.toString().replace("\n", System.lineSeparator()));
        if (documentation != null)
            documentation.print(out);
        out.print(Modifier.toString(modifiers & ~Modifier.INTERFACE) + (modifiers == 0 ? "" : " ")
            + (isInterface() ? "interface " : "class ") + getName().getName());
        if (superClass != null)
            out.print(" extends " + superClass.getName());
        for (int i = 0; i < interfaces.length; i++)
            out.print((i == 0 ? " implements " : ", ") + interfaces[i].getName());
        out.print(" {");
        out.indent++;
        for (FieldDefinition f = getFirstField(); f != null; f = f.getNextField()) {
            out.newline();
            ((SourceField)f).print(out);
        }
        out.indent--;
        out.newline();
        out.print("}");
    }
}
