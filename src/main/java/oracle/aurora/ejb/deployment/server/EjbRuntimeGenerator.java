/*
 * Base for generators that inspect a compiled bean class and produce Java source text for a
 * runtime class. init stores the environment and returns this, and subclasses implement run to
 * receive the class definition. emit prints a built SourceFile into memory and passes the
 * resulting text to the subclass's setSource.
 */
package oracle.aurora.ejb.deployment.server;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

import oracle.aurora.ncomp.jasper.binary.BinaryClassInspector;
import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.javac.SourceFile;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.c.RuleComment;

/**
 * The super-class of any EJB runtime generator.
 */
public abstract class EjbRuntimeGenerator implements BinaryClassInspector {

  private Environment env;
  private ClassDefinition definition;
  public BeanGenerator generationContext;

  /**
   * Prints the source file into a String and passes it to setSource.
   */ 
  public void emit(SourceFile source) {
    // Printing goes to an in-memory buffer that starts at 4096 bytes and grows as needed.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(4096);
    SourcePrintStream out = new SourcePrintStream(new BufferedOutputStream(bytes));

    out.printIdentifiers = 1 ;    // Don't print up names ... just ids
    source.print(out);
    new RuleComment(("End Of File " + source.getName())).print(out);
    // flush pushes the BufferedOutputStream's pending bytes into the buffer; without it the text
    // handed to setSource could be cut short. toString then decodes the bytes with the platform
    // default charset.
    out.flush();
    setSource(bytes.toString());
  }

  public ClassDefinition getDefinition() {
    return definition;
  }

  public Environment getEnv() {
    return env;
  }

  public BeanGenerator getGenerationContext() {
    return generationContext;
  }


  public BinaryClassInspector init(Environment env) {
    setEnv(env);
    return this;
  }

  public abstract void run(BinaryClass definition) ;

  public void setDefinition(ClassDefinition definition) {
    this.definition = definition;
  }
  
  public void setEnv(Environment env) {
    this.env = env;
  }

  public void  setGenerationContext(BeanGenerator generationContext) {
    this.generationContext = generationContext;
  }

  public abstract void setSource(String sourceString) ;

}
