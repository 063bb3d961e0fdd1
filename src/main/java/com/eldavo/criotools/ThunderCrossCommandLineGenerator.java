package com.eldavo.criotools;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration;

/**
 * CommandLineGenerator (tasked with generating command lines for
 * ITool's) on the fly mashes together the tool base command
 * name with a "command prefix" option of the toolchain
 */
public class ThunderCrossCommandLineGenerator extends
        ManagedCommandLineGenerator {

    /* (non-Javadoc)
     * @see org.eclipse.cdt.managedbuilder.internal.core.ManagedCommandLineGenerator#generateCommandLineInfo(org.eclipse.cdt.managedbuilder.core.ITool, java.lang.String, java.lang.String[], java.lang.String, java.lang.String, java.lang.String, java.lang.String[], java.lang.String)
     */
    @Override
    public IManagedCommandLineInfo generateCommandLineInfo(ITool tool,
            String commandName, String[] flags, String outputFlag,
            String outputPrefix, String outputName, String[] inputResources,
            String commandLinePattern) {

        
        // The tool's parent is either a per-resource configuration or a toolchain. Any other
        // parent fails the cast.
        IBuildObject parent = tool.getParent();
        IToolChain toolchain;
        
        if (parent instanceof ResourceConfiguration) {
            /* A resource configuration: use its base toolchain */
            ResourceConfiguration rc = (ResourceConfiguration) parent;
            // For a resource configuration, the prefix option is read from its base toolchain.
            toolchain = rc.getBaseToolChain();
        } else {
            /* it is just a toolchain */
            toolchain = (IToolChain) parent;
        }
        
        // Looked up by superclass id so that toolchains extending the prefix option still match.
        IOption option = toolchain.getOptionBySuperClassId("com.eldavo.criotools.crosstools.prefix");
        String prefix = (String) option.getValue();
        
        // Example: prefix "powerpc-wrs-vxworks-" and command "gcc" give "powerpc-wrs-vxworks-gcc".
        String newCommandName = prefix + commandName;
        
        return super.generateCommandLineInfo(tool, newCommandName, flags,
                outputFlag, outputPrefix, outputName, inputResources,
                commandLinePattern);
    }

}
