/*
 * Passes its first argument to an ExpressionEvaluator and always reports status zero, ignoring the
 * result.
 */
package oracle.aurora.server.utilities;

import oracle.aurora.AuroraServices.ExecutableImpl;

public class Evaluator extends ExecutableImpl {
   private ExpressionEvaluator evaluator;

   public int main(String[] args) {
      evaluator.evaluate(args[0]);
      return 0;
   }
}
