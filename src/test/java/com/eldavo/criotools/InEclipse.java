package com.eldavo.criotools;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;

/** Runs a test class as the plug-in loads it, on the UI thread of the IDE that Host starts. */
public class InEclipse extends BlockJUnit4ClassRunner {

    public InEclipse(Class<?> test) throws Exception {
        super(Host.start(null, true).loadClass(test.getName()));
    }

    @Override
    public void run(RunNotifier notifier) {
        try {
            Host.start(null, true).loadClass(TestWorkbench.class.getName()).getMethod("run", Runnable.class)
                    .invoke(null, (Runnable) () -> super.run(notifier));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
