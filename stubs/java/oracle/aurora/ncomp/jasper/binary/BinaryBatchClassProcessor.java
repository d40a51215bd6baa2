// Stand-in for the Aurora class tools' batch processor: runs each -forEachClass task on the class read from the class path.
package oracle.aurora.ncomp.jasper.binary;

import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.ClassNotFound;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.BatchEnvironment;

public class BinaryBatchClassProcessor {
    final BinaryBatchClassProcessorConfiguration configuration;

    public BinaryBatchClassProcessor(BinaryBatchClassProcessorConfiguration configuration) {
        this.configuration = configuration;
    }

    public BinaryBatchClassProcessorConfiguration getConfiguration() {
        return configuration;
    }

    public BatchEnvironment getEnv() {
        return configuration.findEnvironment();
    }

    public void processTasks() throws ClassNotFound {
        for (String[] task : configuration.tasks)
            applyClassTransformer(task[0], getEnv().getClassDefinition(Identifier.lookup(task[1])));
    }

    protected void applyClassTransformer(String transformerClassName, ClassDefinition definition) {
        ((BinaryClassInspector)getEnv().newClosureInstance(transformerClassName)).init(getEnv()).run((BinaryClass)definition);
    }
}
