/*
 * Contract for turning an expression string into a string result.
 */
package oracle.aurora.server.utilities;

public interface ExpressionEvaluator {
   public String evaluate(String expr);
}
