/*
 * Reports a toolchain as supported only when the computed WIND_BASE directory exists and the
 * libgcc archive is found at its fixed path relative to that directory.
 */
package com.eldavo.criotools;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.IManagedIsToolChainSupported;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.osgi.framework.Version;

public class ToolchainDetect implements IManagedIsToolChainSupported {

    /**
     * Resolved against WIND_BASE, so it climbs two folders above wind_base into the lib tree.
     */
    public static final String LIBGCC_FROM_WINDBASE = "..\\..\\lib\\gcc\\powerpc-wrs-vxworks\\4.8.2\\libgcc.a";
    
    public ToolchainDetect() {
    }
    
    @Override
    public boolean isSupported(IToolChain toolChain, Version version,
            String instance) {
        
        File windBase = new File(EnvironmentVariableSupplier.getWindBase());
        File libgcc = new File(windBase, LIBGCC_FROM_WINDBASE);
        
        if (windBase.exists() && libgcc.exists()) {
            return true;
        } 
     
        return false;
    }

}
