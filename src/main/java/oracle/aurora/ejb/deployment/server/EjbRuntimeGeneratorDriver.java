package oracle.aurora.ejb.deployment.server;

import java.util.Date;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.BinaryField;
import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.ClassNotFound;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourceFile;
import oracle.aurora.ncomp.tree.Splicer;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.c.SectionComment;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
 * While {@link EjbRuntimeGenerator} has a more essential role during
 * runtime generation, {@link EjbRuntimeGeneratorDriver} is the
 * the super-class for all infrastructural classes responsible for
 * all extra jobs during generation e.g., building the code.
 */
abstract class EjbRuntimeGeneratorDriver {
  
  private Identifier stubName;
  private EjbRuntimeGenerator stubGenerator;
  BeanGenerator generationContext;
  
  EjbRuntimeGeneratorDriver(BeanGenerator genCtxt,
			    EjbRuntimeGenerator stubGenerator) { 
    this.generationContext = genCtxt;
    this.setStubGenerator(stubGenerator); 
    // computeStubName() is abstract and runs before any subclass constructor body. That is why
    // generationContext is assigned above, before this call.
    this.setStubName(computeStubName());
    this.generationContext = genCtxt;
  }
  
  /**
   * Returns null by default; subclasses override it to supply the class tree that generate()
   * splices into the file.
   */
  Syntax build() { 
    return null; 
  }
  
  Identifier classBaseName() {
    // Requires setDefinition() to have been called; otherwise getDefinition() returns null and
    // this throws.
    return getStubGenerator().getDefinition().getName().getName();
  }
  
  protected abstract Identifier computeStubName();

  protected String fileExtension() { return ".java"; }
  
  /**
   * The header embeds the current date, so two runs on the same input never produce identical
   * output.
   */
  protected Documentation fileHeader() {
    return new SectionComment(getStubName() 
			      + ": generated Oracle Aurora EJB Runtime for " 
			      + "\n" + 
			      getStubGenerator().getDefinition() 
			      + "\n\nGenerated on " + 
			      new Date()); 
  }
  /**
   * Walks the definition's own fields first, then the fields of each interface it extends, directly
   * or not, each interface once. Only BinaryField entries reach the
   * handler. A member listed in two interfaces is handed over twice.
   */
  void forEachField(BinaryFieldInspector handler) {
    ClassDefinition baseClass = getStubGenerator().getDefinition();
    
    // Do the fields first
    for (FieldDefinition f = baseClass.getFirstField() ;
	 f != null ;
	 f = f.getNextField()) {
      Object temp = (Object) f;
      if ((temp != null) && (temp instanceof BinaryField)) {
	BinaryField bf = (BinaryField) temp;
	handler.run(bf);
      }
    }
    
    // Then, do the methods inherited from interfaces 
    java.util.Vector interfaces = new java.util.Vector(java.util.Arrays.asList(baseClass.getInterfaces()));
    for( int i = 0 ; i < interfaces.size(); i++ ) { 
      
      ClassDefinition current = null;
      try {
	current = ((ClassDeclaration) interfaces.elementAt(i)).getClassDefinition(getStubGenerator().getEnv());
      } catch (ClassNotFound e) {
	// A missing interface class ends the generation with a JasperGenerationError.
	System.err.println( "Unable to find in classpath the required class: " + e.name.toString() ) ;
	throw new JasperGenerationError("Unable to find in classpath the required class: " + e.name);
      }
      
      // Skip the standard EJB interfaces
      String currentName = current.getName().toString();
      // javax.ejb.EJBHome and javax.ejb.EJBObject are skipped, so their members never reach the
      // handler.
      if (!currentName.equals("javax.ejb.EJBHome") && !currentName.equals("javax.ejb.EJBObject")) {
	for (ClassDeclaration d : current.getInterfaces()) if (!interfaces.contains(d)) interfaces.addElement(d);
	for ( FieldDefinition f = current.getFirstField(); 
	      f != null ;
	      f = f.getNextField() ){
	  Object temp = (Object) f;
	  if ((temp != null) && (temp instanceof BinaryField)) {
	    BinaryField bf = (BinaryField) temp;
	    handler.run(bf);
	  }
	}
      }
    }
  }
  /**
   *  Generates the source code and hands it to the stub generator
   *  to be emitted.
   */
  void generate() {
    // The file is named after the stub name plus the extension, ".java" by default.
    SourceFile file = new SourceFile(getStubName() + fileExtension(),fileHeader());
    ((Splicer)file).add(build());
    getStubGenerator().emit(file);
  }
  
  public EjbRuntimeGenerator getStubGenerator() {
    return stubGenerator;
  }

  public Identifier getStubName() {
    return stubName;
  }

  public void setStubGenerator(EjbRuntimeGenerator stubGenerator) {
    this.stubGenerator = stubGenerator;
  }

  public void setStubName(Identifier stubName) {
    this.stubName = stubName;
  }
}
