/*
 * Holds a method signature, built either from a reflected Method or from a compiler
 * FieldDefinition, in the compiler's Type and Identifier form. Both constructors name the
 * arguments arg0, arg1 and so on and build matching identifier expressions, so generated bodies
 * can pass the parameters on. Equality and hashing cover only the name, return type and argument
 * types, so signatures that differ only in throws clause or argument names compare equal. The hash
 * is computed once at the end of each constructor.
 */
package oracle.aurora.ejb.deployment.server;

import java.lang.reflect.Method;

import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.IdentifierExpression;

/** 	Abstraction of a method signature. */

class MethodInfo {

	/**
	 * Set by setHashCode at the end of each constructor and returned by hashCode.
	 */
	private int hashCode;

	private Identifier name = null;
	private Type returnType = null;
	private Type[] argTypes = null;
	private Identifier[] argNames = null;
	private Expression[] argExprs = null;
	private Identifier[] exceptionNames = null;


        /**
         * Reflection path: the return and parameter classes go through classToType, and exception
         * names come from Class.getName, for example java.rmi.RemoteException.
         */
        MethodInfo(Method m) {
		name = Identifier.lookup(m.getName());
		returnType = classToType(m.getReturnType());

		Class mParams[] = m.getParameterTypes();
		argTypes = new Type[ mParams.length ];
		for (int i = 0; i < mParams.length; i++)
			argTypes[i] = classToType(mParams[i]);

		argNames = new Identifier[ mParams.length ];
		argExprs = new Expression[ mParams.length ];
		for (int i = 0; i < mParams.length; i++) {
			// Names are positional; a method taking (String, int) gets arg0 and arg1.
			Identifier argName = Identifier.lookup("arg"+i);
			argNames[i] = argName;
			argExprs[i] = new IdentifierExpression(0, argName);
		}

		// remember throws clause
		Class exTypes[] = m.getExceptionTypes();
		// An empty throws clause gives a zero-length array, not null.
		exceptionNames = new Identifier[ exTypes.length ];
		for (int i = 0; i < exTypes.length; i++)
			exceptionNames[i] = Identifier.lookup(exTypes[i].getName());

		setHashCode();
        }


        /**
         * Compiler path: types are read from the method's Type, and throws names are resolved
         * through env.
         */
        MethodInfo(FieldDefinition f, Environment env) {
        	name = f.getName();
		returnType = f.getType().getReturnType();
	
		argTypes = f.getType().getArgumentTypes();
                int length = argTypes.length;
                argNames =  new Identifier[length];
                argExprs =  new Expression[length];  
                exceptionNames = f.getExceptionNames(env);

		for (int i = 0; i < length; i++) {
                        Identifier argName = Identifier.lookup("arg"+i);
                        argNames[i] = argName;
                        argExprs[i] = new IdentifierExpression(0, argName);
                } 
		
		setHashCode();
	}	


	/*
	 *	class to type
	 */
	static Type classToType(Class clazz) {
		// All nine primitive classes, void included, are matched, so none falls through to the
		// class branch below.
		if (clazz.isPrimitive()) {
			if (clazz == Void.TYPE)	
				return Type.tVoid;
			else if (clazz == Boolean.TYPE)
				return Type.tBoolean;
			else if (clazz == Byte.TYPE)
				return Type.tByte;
			else if (clazz == Character.TYPE)
				return Type.tChar;
			else if (clazz == Short.TYPE)
				return Type.tShort;
			else if (clazz == Integer.TYPE)
				return Type.tInt;
			else if (clazz == Float.TYPE)
				return Type.tFloat;
			else if (clazz == Long.TYPE)
				return Type.tLong;
			else if (clazz == Double.TYPE)
				return Type.tDouble;
		}
		// Arrays recurse on the component type; String[][] becomes an array of an array of the
		// class java.lang.String.
		if (clazz.isArray()) {
			return Type.tArray(classToType(clazz.getComponentType()));
		} else {
			// Class.getName gives the binary name, so a nested class keeps its $ separator.
			return Type.tClass(Identifier.lookup(clazz.getName()));
                }
        }

        /* if the method has the same name, the same ReturnType and the same ParameterTypes */
        /* then equals */ 

	public boolean equals(Object o) {
		MethodInfo m = null;

		// A non-MethodInfo argument makes the cast throw, which yields false; null casts without
		// error and is rejected on the next check.
		try {
		  m = (MethodInfo) o;
		} catch (ClassCastException e) {
		  return false;
		}

		if (m == null || ! m.getName().equals(name))
		  return false;

		// Types are compared with !=, so signatures match only when they hold the same Type
		// instances.
		if (m.getReturnType() != returnType)
		  return false;

		Type mParams[] = m.getArgTypes();
		if (mParams.length != argTypes.length)
		  return false;
		for (int i = 0; i < mParams.length; i++)
		  if (mParams[i] != argTypes[i])
		    return false;

		return true;
	}

	/**
	 * Matches a reflected method by converting its return and parameter classes through
	 * classToType; the throws clause is not compared.
	 */
	boolean equalsJavaMethod(Method m) {
        
        	if (! m.getName().equals(name.toString()))
            	return false;

        	if (classToType(m.getReturnType()) != returnType)
            		return false;

		Class mParams[] = m.getParameterTypes();
        	if (mParams.length != argTypes.length)
            		return false;
		for (int i = 0; i < mParams.length; i++)
		  if (classToType(mParams[i]) != argTypes[i])
                    return false;
        
 		return true;
     	}

	public Expression[] getArgExprs() {
                return argExprs;
        }

        public Identifier[] getArgNames() {
                return argNames;
        }

        public Type[] getArgTypes() {
                return argTypes;
        }


	public Identifier[] getExceptionNames() {
		return exceptionNames;
	}

        public Identifier getName() {
                return name;
        }

        public Type getReturnType() {
                return returnType;
        }

	public int hashCode() {
        	return hashCode;
	}

	public void setArgExprs(Expression[] argExprs_newValue) {
		this.argExprs = argExprs_newValue;
	}

	public void setArgNames(Identifier[] argNames_newValue) {
		this.argNames = argNames_newValue;
	}

	public void setArgTypes(Type[] argTypes_newValue) {
		this.argTypes = argTypes_newValue;
	}

	public void setExceptionNames(Identifier[] exceptionNames_newValue) {
		this.exceptionNames = exceptionNames_newValue;
	}

	private void setHashCode() {
		// warning: simplistic implementation...
		hashCode = name.hashCode() ^ returnType.hashCode();
		for (int i=0; i < argTypes.length; i++)
			hashCode ^= argTypes[i].hashCode();
	}

	public void setName(Identifier name_newValue) {
		this.name = name_newValue;
	}

	public void setReturnType(Type returnType_newValue) {
		this.returnType = returnType_newValue;
	}

	public String toString() {
                // Arguments are each preceded by a space, with no commas between them.
                String ret = "MethodInfo: " + returnType + " " + name + "(";
		for (int i=0; i < argTypes.length; i++)
			ret += " " + argTypes[i];
		ret += ")";
                return ret;
        }
}
