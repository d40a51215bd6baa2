/*
 * Unchecked exception for generation failures, with an optional message.
 */
package oracle.aurora.ejb.deployment.server;

public class JasperGenerationError
	extends RuntimeException {

	public JasperGenerationError() {
		super();
	}

	public JasperGenerationError(String msg) {
		super(msg);
	}
}
