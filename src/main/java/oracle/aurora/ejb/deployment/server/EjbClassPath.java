package oracle.aurora.ejb.deployment.server;

import java.io.File;
import java.util.Enumeration;

import oracle.aurora.compiler.ClassFinder;
import oracle.aurora.compiler.ExternalEntity;
import oracle.aurora.compiler.QName;
import oracle.aurora.ncomp.java.ClassFile;
import oracle.aurora.ncomp.java.ClassPath;

/**
  * A ClassPath whose class files are fetched from a ClassFinder.
  */

class EjbClassPath
  extends ClassPath
{
  /**
    * The class finder used to resolve names.
    */

  ClassFinder finder;

  /**
    * Create a ClassPath backed by the given finder.
    */

  public EjbClassPath(ClassFinder finder)
  {
    super("");
    this.finder = finder;
  }

  /**
    * Get a class file (eg, java/lang/Object.class).
    */

  public ClassFile getFile(String name)
  {
    name = name.replace(File.separatorChar, '.');
    int suffixPos = name.lastIndexOf(".class");
    if (suffixPos < 0) {
	return null;
    }
    QName qname = new QName(name.substring(0, suffixPos));
    ExternalEntity ee = finder.find(qname, 1);
    if (ee == null)
	throw new JasperGenerationError("Class not found: " + name); 
    return new EjbClassFile(ee);
  }

  /**
    * Get an enumeration of the files with prefix and suffix from the ClassPath.
    * Not available for this class path; always returns null.
    */

  public Enumeration getFiles(String pkg, String ext)
  { 
    return null;
  }

  /**
    * Describe the finder used during construction.
    */
  
  public String toString() 
  {
    return finder.toString();
  }

}
