package oracle.aurora.ejb.deployment.server;

import oracle.aurora.compiler.ClassFinder;
import oracle.aurora.compiler.CompilerInterface;
import oracle.aurora.ncomp.jasper.binary.BinaryBatchClassProcessorConfiguration;
import oracle.aurora.ncomp.java.ClassPath;
import oracle.aurora.rdbms.DbmsCompilerInterface;
import oracle.aurora.rdbms.Resolver;

class EjbBinaryClassProcessorConfiguration extends BinaryBatchClassProcessorConfiguration {

  public EjbBinaryClassProcessorConfiguration(Resolver r, String[] argv) {
    super("EJB Class Resolver", argv);
    resolver = r;
  }
  
  /**
    * The resolver is used to find classes in the database.
    */

  private Resolver resolver;

  /**
    * The class path to use during compilation.
    */

  private ClassPath classPath;

  /**
    * Create the initial class path to use during compilation.
    */

  protected ClassPath computeClassPath() 
  { 
    CompilerInterface ci = new DbmsCompilerInterface(resolver, System.out);
    ClassFinder finder = ci.getFinderFactory().finder(null);
    return new EjbClassPath(finder); 
  }

  /**
    * Return the initial class path to use during compilation.
    */

  public ClassPath getClassPath() {
    if (classPath == null) classPath = computeClassPath();
    return classPath;
  }

}
