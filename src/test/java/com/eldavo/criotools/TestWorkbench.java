package com.eldavo.criotools;

import org.eclipse.ui.PlatformUI;

/** Runs a test on the UI thread of the IDE's workbench, once it is up. */
public class TestWorkbench {

    public static void run(Runnable test) throws InterruptedException {
        while (!PlatformUI.isWorkbenchRunning()) {
            Thread.sleep(100);
        }
        PlatformUI.getWorkbench().getDisplay().syncExec(test);
    }
}
