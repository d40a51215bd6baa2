package oracle.aurora.server.utilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;

import oracle.aurora.AuroraServices.ActivatableObject;
import oracle.aurora.AuroraServices.ExecutionError;
import oracle.aurora.AuroraServices._ExecutionerImplBase;
import oracle.aurora.rdbms.DbmsJava;
import oracle.aurora.util.ClassForName;

import org.omg.CORBA.StringHolder;

/**
 * The oracle.aurora.server.utilities.Executioner provides support
 * for running Java from a client.  It encapsulates the functionality
 * to invoke a static method taking a String array in a Java class which
 * is resident in the VM given the class name, the method name and the
 * argument list.
 * Output sent to System.out and System.err is captured and returned to
 * the client as one string.  The class executes on the server side.
 */
public class ExecutionerImpl 
 extends _ExecutionerImplBase
  implements ActivatableObject {
    ByteArrayOutputStream output;
    public ExecutionerImpl() { }

    protected ExecutionerImpl(String arg1) {
        super(arg1);
    }

  public org.omg.CORBA.Object _initializeAuroraObject() {
    return this;
  }

    /**
     * Invoke the named static method in the named class, with the argument list.
     * return the System.out and System.err output locally.
     *
     * @param	sysOut		holder receiving the captured output.
     * @param	className	string of the name of class to run.
     * @param	method		string of the name of method to run.
     * @param	args		array of strings passed to the method.
     * @return	results from method
     * @throw	oracle.aurora.AuroraServices.ExecutionError
     */
    public String exec(StringHolder sysOut, String className, String method, String args[])
	throws ExecutionError
    {
	//we cannot tell the user of missing classes until we have
	//output the results to the caller. So we catch them, and
	//throw an exception later on.
	String result = "";

        output = new ByteArrayOutputStream(500);

	try {
	    Class theClass = ClassForName.lookupClass_default(className);
	    result = invoke(theClass,method,args);
	} catch (ClassNotFoundException x) {
	    throw executionException(x);
	}
	finally {
	    sysOut.value = output.toString();
	    output = null;
	}

	return  result;
    }

    /**
     * Invoke the named static method in the named class and named schema, with the argument list.
     * return the System.out and System.err output locally.
     *
     * @param	sysOut		holder receiving the captured output.
     * @param	className	string of the name of class to run.
     * @param	schema		string of the name of schema in which to find a class.
     * @param	method		string of the name of method to run.
     * @param	args		array of strings passed to the method.
     * @return	results from method
     * @throw	oracle.aurora.AuroraServices.ExecutionError
     */
    public String exec_in(StringHolder sysOut, String className, 
			  String schema, String method,
			  String args[])
	throws ExecutionError
    {
	//we cannot tell the user of missing classes until we have
	//output the results to the caller. So we catch them, and
	//throw an exception later on.
	String result = "";

        output = new ByteArrayOutputStream(500);

	try {
	    Class theClass = DbmsJava.classForNameAndSchema(className,schema);
	    if (theClass != null) {
		result = invoke(theClass,method,args);
	    } else {
		throw new java.lang.ClassNotFoundException(className);
	    }
	} catch (ClassNotFoundException x) {
	    throw executionException(x);
	}
	finally {
	    sysOut.value = output.toString();
	    output = null;
	}

	return  result;
    }

    ExecutionError executionException(Throwable error) {
	return new ExecutionError(error.getClass().getName(),
				  error.getMessage(),
				  output.toString());
    }


    private String invoke(Class theClass, String method, String args[])
	throws ExecutionError
    {
	PrintStream out = System.out; 
	PrintStream err = System.err; 

	String ret = "";

	try 
	{
	    Class parms[] = { args.getClass() }; 
	    java.lang.reflect.Method theMethod = theClass.getMethod(method,parms);

	    PrintStream tmpOut = new PrintStream(output);
	    AccessController.doPrivileged(new RedirectIO(tmpOut,tmpOut));

	    // invoke the method with the arguments
	    ret = "" + theMethod.invoke(theClass,new Object[]{args});

	}
	catch(ExceptionInInitializerError x1) {
	    x1.getException().printStackTrace();
	    throw executionException(x1.getException());
	}
	catch(NoSuchMethodException x2) {
	    throw executionException(x2);
	}
	catch(SecurityException x3) {
	    x3.printStackTrace();
	    throw executionException(x3);
	}
	catch(IllegalAccessException x5) {
	    throw executionException(x5);
	} 
	catch(InvocationTargetException x6) {
	    x6.getTargetException().printStackTrace();
	    throw executionException(x6.getTargetException());
	}
	catch(Throwable t) {
	    t.printStackTrace();
	    ret = "Error in execution: "+t.getMessage();
	}
	finally
	{
	    AccessController.doPrivileged(new RedirectIO(out,err));
	}
	return ret;
    }

    private String stackTrace(Throwable t) {
	return null;
    }
}
