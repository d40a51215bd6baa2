package oracle.aurora.ejb.deployment.server;

import java.io.IOException;
import java.io.InputStream;

import oracle.aurora.compiler.ExternalEntity;
import oracle.aurora.ncomp.java.ClassFile;

/**
  * A ClassFile whose bytecodes are fetched from an ExternalEntity.
  */

class EjbClassFile
  extends ClassFile
{
  /**
    * The class entity to read.
    */

  private ExternalEntity classEntity;
  
  public EjbClassFile(ExternalEntity ee)
  { 
    super(null);
    classEntity = ee;
  }

  /**
    * Does the class file exist? Always true.
    */

  public boolean exists() {
    return true;
  }

  /**
    * Open an input stream on the class file's data.
    */

  public InputStream getInputStream() throws IOException {
    return classEntity.getStream();
  }

  /**
    * Get the class file name of the entity.
    */

  public String getName()
  {
    return classEntity.getNameForClassFile();
  }

  /**
    * Get the pathname of the parent of the file. Always null.
    */

  public String getParent() 
  { 
    return null;
  }

  /**
    * Get the path of the entity.
    */

  public String getPath()
  {
    return classEntity.getPath();
  }

  /**
    * Is the class file a directory?
    */

  public boolean isDirectory() {
    return false;
  }

  /**
    * Last modification time; not known, always 0.
    */

  public long lastModified()
  {
    return 0;
  }

  /**
    * File size; not known, always 0.
    */

  public long length()
  {
    return 0;
  }

  /**
    * Describe the ExternalEntity used to construct this ClassFile.
    */
  
  public String toString() 
  { 
    return classEntity.toString();
  }

}
