/*
 * Supplies a single WIND_BASE build variable to managed projects, computed from the Program Files
 * folder. The single-name lookup and the full list both build the variable through the same
 * helper, so they always agree. The static path helper is also used by toolchain detection.
 */
package com.eldavo.criotools;

import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;
import org.eclipse.cdt.managedbuilder.envvar.IProjectEnvironmentVariableSupplier;

/**
 * This class overrides the WIND_BASE environment variable
 * pointing to the real WIND_BASE environment variable that
 * comes along with the C/C++ toolchain and IDE.
 * 
 *
 */
public class EnvironmentVariableSupplier implements
        IProjectEnvironmentVariableSupplier {

    /**
     * Prefers the PROGRAMFILES(x86) folder found on 64-bit Windows, falls back to PROGRAMFILES
     * when that is unset or empty, and appends the toolchain's wind_base path with a trailing
     * backslash.
     */
    public static String getWindBase() {
        String s = System.getenv("PROGRAMFILES(x86)");
        if (s == null || s.length() == 0)
            s = System.getenv("PROGRAMFILES"); // 32bit windows
        
        return s+"\\FRC_Toolchain\\mingw\\powerpc-wrs-vxworks\\wind_base\\";
    }
    
    private IBuildEnvironmentVariable getWindBaseEnvVar() {
        // ENVVAR_REPLACE makes this value replace any WIND_BASE already in the build environment.
        return new EnvVar("WIND_BASE", getWindBase(), IBuildEnvironmentVariable.ENVVAR_REPLACE);
    }
            
            
    @Override
    public IBuildEnvironmentVariable getVariable(String variableName,
            IManagedProject project, IEnvironmentVariableProvider provider) {
        
        if ("WIND_BASE".equals(variableName)) {
            return getWindBaseEnvVar();
        }
        
        // Any other name gets null, which leaves it to the remaining environment sources.
        return null;
    }

    @Override
    public IBuildEnvironmentVariable[] getVariables(IManagedProject project,
            IEnvironmentVariableProvider provider) {
        return new IBuildEnvironmentVariable[] {getWindBaseEnvVar()};
    }

    
    private static class EnvVar implements IBuildEnvironmentVariable {
        String name;
        String val;
        int type;
        
        
        public EnvVar(String name, String val, int type) {
            this.name = name;
            this.val = val;
            this.type = type;
        }
        
        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return val;
        }

        @Override
        public int getOperation() {
            return type;
        }

        @Override
        public String getDelimiter() {
            // A semicolon is the list separator used for this variable's value.
            return ";";
        }
        
    }
}
