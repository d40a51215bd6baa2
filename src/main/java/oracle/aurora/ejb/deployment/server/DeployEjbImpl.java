package oracle.aurora.ejb.deployment.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.ejb.deployment.DeploymentDescriptor;

import oracle.aurora.AuroraServices.ActivatableObject;
import oracle.aurora.AuroraServices.ArgsHolder;
import oracle.aurora.AuroraServices.EJBGenerationError;
import oracle.aurora.AuroraServices._DeployEJBImplBase;
import oracle.aurora.AuroraServices.schemaIdsHolder;
import oracle.aurora.rdbms.ObjectInputStreamWithResolver;
import oracle.aurora.rdbms.Schema;
import oracle.jdbc.driver.OracleDriver;

/**
 * This class defines the CORBA server side implementation. Since it extends
 * the class generated from the IDL definition for the server skeleton, any
 * changes to the IDL interface would need a change in the implbase class
 * it extends.<br><br>
 *
 * The server takes a serialized deployment descriptor and creates a new
 * <tt>BeanGenerator</tt> object to generate the classes for the beans
 * it describes.
 *
 * @see oracle.aurora.AuroraServices._DeployEJBImplBase
 */

public class DeployEjbImpl extends _DeployEJBImplBase implements ActivatableObject  {
  /**
   * No initialization is needed; returns this object.
   *
   * @see oracle.aurora.AuroraServices.ActivatableObject
   */
  public org.omg.CORBA.Object _initializeAuroraObject()
  {return this;}

  private void close(ResultSet rs) {
    if (rs==null) return;
    try { rs.close(); } catch (SQLException e) { }
  }

  private void close(Statement s) {
    if (s==null) return;
    try { s.close(); } catch (SQLException e) { }
  }

  /**
   * Convert a serialized DeploymentDescriptor to a real thing.
   */
  private DeploymentDescriptor descriptor(byte[] serializedDescriptor)
  throws EJBGenerationError {
    ByteArrayInputStream input = new ByteArrayInputStream(serializedDescriptor);
    try {
      return (DeploymentDescriptor)
	new ObjectInputStreamWithResolver(input)
	.readObject();
    }
    catch (IOException e) {
      e.printStackTrace();
      GenerationErrors.fail1("IOEXCEPTION_DESERIALIZING", e.getMessage());
    }
    catch (ClassNotFoundException e) {
      GenerationErrors.fail1("CLASS_NOT_FOUND_DESERIALIZING", e.getMessage());
    }
    catch (Exception e) {
      GenerationErrors.fail1
	("UNEXPECTED_EXCEPTION_DESERIALIZING", e.getMessage());
    }
    return null; 		// if fail1 does not throw
  }

  /**
   * Deploy an EJB inside the current schema, as described in the passed
   * serialized deployment descriptor.
   *
   * @param publish_info Receives the result of the bean generation
   * @param descriptor The serialized deployment descriptor
   *
   * @exception oracle.aurora.AuroraServices.EJBGenerationError Raised when an
   * error occurs while reading the descriptor or generating classes
   */
  public void generate(ArgsHolder publish_info, byte[] descriptor)
  throws EJBGenerationError {
      publish_info.value = new BeanGenerator(descriptor(descriptor), Schema.currentSchema()).generate();
  }

  private Connection getConnection() {
    try {
      return new oracle.jdbc.driver.OracleDriver().defaultConnection();
    }
    catch (SQLException e) {
      throw new org.omg.CORBA.INTERNAL(e.getMessage());
    }
  }

  public void translateUsers(schemaIdsHolder ownerNumbers,String[] userNames)
  {
      Connection conn = getConnection();
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      int[] ids = new int[userNames.length];
      try {
	  try {
	      pstmt = conn.prepareStatement ("select id from all_ids where name = :1");
	      for (int i =0; i<ids.length; i++) {
		  if(userNames[i].equals("PUBLIC")) {
		      ids[i] = 1;
		  } else {
		      pstmt.setString (1, userNames[i]);
		      pstmt.execute ();
		      rs = pstmt.getResultSet();
		      if (rs.next ())
			  ids[i] = rs.getInt(1);
		      else ids[i] = -1;
		      close(rs);
		  }
	      }
	      ownerNumbers.value = ids;
	  }
	  finally {
	      close (pstmt);
	      close (rs );
	  }
      }
      catch (SQLException e) {
	  e.printStackTrace ();
	  throw new org.omg.CORBA.INTERNAL(e.getMessage());
      }
      ownerNumbers.value = ids;
  }
}
