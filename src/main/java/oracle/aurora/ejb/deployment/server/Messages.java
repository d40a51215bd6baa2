/*
 * Supplies the message patterns that GenerationErrors loads by this class's name, as pairs of key
 * and MessageFormat pattern.
 */
package oracle.aurora.ejb.deployment.server;

import java.util.ListResourceBundle;

public class Messages
	extends ListResourceBundle {

	/**
	 * Each row holds a key and then its pattern. A key looked up but absent here makes msg throw.
	 * Each {n} is filled from the failN arguments, so a pattern with {0} and {1} needs fail2;
	 * surplus arguments are ignored and missing ones print as the literal {n}.
	 */
	static final Object[][] contents = {
		{ "CANNOT_GRANT_RUNAS_TO",
		  "You do not have permision to grant runAs identity of: {0}" },
		{ "CLASS_NOT_FOUND",
		  "Class not found: {0}" },
		{ "CLASS_NOT_FOUND_DESERIALIZING",
		  "Class not found during deserialization of descriptor {0}" },
		{ "CODE_GENERATION_ERROR",
                  "An exception occurred during code generation: {0}" },
                { "COMPILATION_ERROR",
		  "Generated code could not be compiled \n{0}" },
                { "ENTERPRISE_BEAN_CLASS_NOT_FOUND",
		  "Enterprise Bean class: {0} not found" },
		{ "IOEXCEPTION_DESERIALIZING",
		  "An I/O exception occurred deserializing deployment descriptor: {0}" },
		{ "INVALID_USER",
		  "Invalid user: {0} User not found in database" },
		{ "MUST_BE_SYS_TO_RUNAS_SYS",
		  "You must be SYS to grant runAs identity of SYS" },
		{ "MUST_IMPLEMENT_SESSION_BEAN",
		  "Enterprise bean class ({0}) must implement javax.ejb.SessionBean" },
                { "SQL_EXCEPTION_COMPILING",
		  "A SQL exception occured while compiling: {0} : {1}" },
		{ "UNEXPECTED_EXCEPTION_DESERIALIZING",
		  "An unexpected exception occurred deserializing deployment descriptor: {0}" }
	};

	/**
	 * Returns the static array itself, which ListResourceBundle reads to build its key lookup.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
