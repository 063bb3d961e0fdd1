/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class ManagedCommandLineGenerator {
    /** Joins the command, its flags, the output flag with prefix and output, and the inputs. */
    public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
            String outputFlag, String outputPrefix, String outputName, String[] inputResources,
            String commandLinePattern) {
        String line = String.join(" ", commandName, String.join(" ", flags), outputFlag,
                outputPrefix + outputName, String.join(" ", inputResources));
        return () -> line;
    }
}
