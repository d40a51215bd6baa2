package oracle.aurora.server.tools.loadjava;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** 
 * This class is a simple class file reader.  It extracts the fully qualified 
 * name of a class and, optionally, the list of inner classes it declares.
 */
public class ClassFileReader {

  /** Input stream; wraps file stream */
  private DataInputStream m_in;
  
  /** Pool of utf-8 strings */
  private String[] m_cpStrings = null;

  /** Table of pointers from class to CONSTANT_utf8 name of the class */
  private int[] m_cpClassNames = null;
  
  /** Name of the class defined by this class file */
  private String m_className = null;

  /** Names of classes declared (nested) by the class defined by this class file */
  private Vector m_declaredClassNames = new Vector();

  /* used internally */
  private String m_declaringClassName = null;
  private int m_modifiers = 0;

  /* constant pool tags */
  private static final int CONST_NAME = 1;       // UTF8 string
  private static final int CONST_FIELD = 9;      // field ref
  private static final int CONST_METHOD = 10;    // method ref
  private static final int CONST_IMETHOD = 11;   // interface method ref
  private static final int CONST_STRING = 8;     // String object
  private static final int CONST_INTEGER = 3;    // integer
  private static final int CONST_FLOAT = 4;      // float
  private static final int CONST_LONG = 5;       // long
  private static final int CONST_DOUBLE = 6;     // double
  private static final int CONST_NAMETYPE = 12;  // name and type descriptor
  private static final int CONST_CLASS = 7;      // class reference

  /* kinds of structure an attribute_info belongs to */
  private static final int CLASS_ATTRIBUTE = 1;
  private static final int FIELD_ATTRIBUTE = 2;
  private static final int METHOD_ATTRIBUTE = 3;


  /** Create a class file reader.
   *  @param fileName 	Name of the class file on disk
   *  @param is         An input stream; could be a resource in a jar file; responsbility
   *                    for stream is not transfered to this object; but the object does
   *                    read the stream
   */
  public ClassFileReader(String fileName, InputStream is)
    throws IOException, ToolsException
  {
      // The stream is wrapped but never closed here; the caller still owns it.
      m_in = new DataInputStream(is);
    
      try {
	    readClass();
      }
      catch(IOException e) {
	    throw e;
      }
      catch(Exception e) {
	    throw new ToolsException("file format error", e);
      }
      
  }

  /** Reads attribute_info structure; see JVM section 4.7
   *  @param attributeType     CLASS_ATTRIBUTE, FIELD_ATTRIBUTE or METHOD_ATTRIBUTE,
   *                           depending on what the attribute_info pertains to
   */
  public void attribute_info(int attributeType)
    throws IOException {
  
    // The attribute name index is looked up in m_cpStrings, which holds only CONSTANT_Utf8
    // entries, so it must point at a Utf8 slot of the constant pool.
    int ndx = u2();
    int length = u4();

    // Only the class-level InnerClasses attribute is parsed; every other attribute, including all
    // field and method attributes, is skipped using its declared length.
    if (m_cpStrings[ndx].equals("InnerClasses")
	&& attributeType == CLASS_ATTRIBUTE) {
      
      // Capture nested classes.  See JVM Spec section 4.7.5
      int count = u2();
      for(int i = 0; i < count; ++ i) {
	    int innerClassNdx = u2();
	    int outerClassNdx = u2();
	    u2();                     // inner_name_index, not used
	    int mods = u2();
        
	    // An entry whose inner class is this class gives its declaring class, and its flags are
	    // ORed into m_modifiers across entries. An outer index of 0 never matches, so such entries
	    // are never added to the declared names.
	    if (innerClassNdx != 0 && className(innerClassNdx).equals(m_className)) {
	      m_declaringClassName = className(outerClassNdx);
	      m_modifiers |= mods;
	    }
	    else if( outerClassNdx != 0 && className(outerClassNdx).equals(m_className)) {
	      m_declaredClassNames.addElement(className(innerClassNdx));
	    }
        
      }
    }

    else skipBytes(length);
  }

  /** Returns the (fully qualified, internal format) class name at a given position in the
      constant pool */
  public String className(int ndx) {
    return m_cpStrings[m_cpClassNames[ndx]];
  }
  

  /** Read one item from the constant pool; return the index of the next item from the
      constant pool */
  public int cp_info(int ndx)
    throws IOException
  {
    int tag = u1();

    switch(tag) {
      case CONST_NAME:
	// readUTF reads a two-byte length followed by modified UTF-8, which is the CONSTANT_Utf8
	// layout.
	m_cpStrings[ndx] = m_in.readUTF();
	break;
	
      case CONST_FIELD:
      case CONST_METHOD:
      case CONST_IMETHOD:
	skipBytes(4);
	break;
	
      case CONST_INTEGER:
      case CONST_FLOAT:
	skipBytes(4);
	break;

      case CONST_DOUBLE:
      case CONST_LONG:
	skipBytes(8);
	// Long and double constants take two pool slots, so the index advances by two. For example, a
	// long at index 5 makes the next entry index 7, and later indexes stay aligned.
	++ndx;
	break;
	
      case CONST_STRING:
	skipBytes(2);
	break;
	
      case CONST_NAMETYPE:
	skipBytes(4);
	break;
	
      case CONST_CLASS:
	m_cpClassNames[ndx] = u2();
	break;

      case 15:			// method handle
	skipBytes(3);
	break;

      case 16:			// method type
      case 19:			// module
      case 20:			// package
	skipBytes(2);
	break;

      case 17:			// dynamic
      case 18:			// invoke dynamic
	skipBytes(4);
	break;

      default:
	// An unknown tag gives no length for the entry, so the rest of the file cannot be followed.
	throw new IllegalArgumentException("tag "+tag+" at ndx "+ndx);
    }

    ++ndx;
    return ndx;
  }

  /** Reads field_info structure; see JVM section 4.5; contents of this structure ignored */
  public void field_info()
    throws IOException
  {
    skipBytes(2+2+2);           // access_flags, name_index, descr_index

    // Skip the attributes
    int count = u2();
    for(int i = 0; i < count; ++ i)
      attribute_info(FIELD_ATTRIBUTE);
  }

  /** Returns the fully qualified reflection style name of the class declared by this
   *  class file */
  public String fullyQualifiedClassName() {
    // Internal names use '/', so "a/b/C" becomes "a.b.C". A '$' in a nested class name is kept.
    return new String(m_className).replace('/', '.');
  }

  /** Reads method_info structure; see JVM section 4.6;
   *  contents of this structure ignored */
  public void method_info()
    throws IOException
  {
    skipBytes(2+2+2);           // access flags, name index, descriptor index

    // skip attributes
    int count = u2();
    for(int i = 0; i < count; ++ i)
      attribute_info(METHOD_ATTRIBUTE);
  }

  /** Reads a class structure; see 4.1 */
  public void readClass()
    throws IOException
  {
    skipBytes(4);          // ignore magic number
    skipBytes(4);          // ignore major/minor version numbers
    
    int count = u2();      // read size of constant pool   
    
    m_cpStrings = new String[count];
    m_cpClassNames = new int[count];
	
    // Pool indexes start at 1, and count is one more than the last slot. cp_info returns the next
    // index instead of the loop incrementing, so two-slot entries are honoured.
    for(int i = 1; i < count;) {
      i = cp_info(i);           // read an item from the constant pool
    }

    skipBytes(2);                // skip access flags

    int ndx = u2();              // read ndx to name of this_class
    // This resolves through both pool tables, so it only works after the whole pool has been read.
    m_className = className(ndx);

    skipBytes(2);                // skip super class info

    // skip interfaces
    count = u2();               // number of inferfaces
    // Each interface entry is a two-byte pool index.
    skipBytes(2*count);
    
    // skip fields
    count = u2();
    for(int i = 0; i < count; ++ i)
      field_info();
    
    // skip methods
    count = u2();
    for(int i = 0; i < count; ++ i)
      method_info();
    
    // read class attributes
    count = u2();
    for(int i = 0; i < count; ++ i)
      attribute_info(CLASS_ATTRIBUTE);
  }

  /** Skip n bytes in the input stram */
  public void skipBytes(int n)
    throws IOException
  {
    while(n-- > 0) m_in.readByte();
  }

  /** Read an unsigned byte from the input stream */
  public int u1()
    throws IOException
  {
    return m_in.readUnsignedByte();
  }

  /** Read an unsigned short (two bytes) from the input stream */
  public int u2()
    throws IOException
  {
    return m_in.readUnsignedShort();
  }

  /** Read a 4-byte integer from the input stream */
  public int u4()
    throws IOException
  {
    // The value is read as a signed int, so lengths above 2^31-1 come back negative.
    return m_in.readInt();
  }

}
