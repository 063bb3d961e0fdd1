package com.eldavo.criotools;

import org.junit.runners.BlockJUnit4ClassRunner;

/** Runs a test class as the plug-in loads it, inside the Eclipse runtime that Host starts. */
public class InEclipse extends BlockJUnit4ClassRunner {

    public InEclipse(Class<?> test) throws Exception {
        super(Host.start(null).loadClass(test.getName()));
    }
}
