/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.envvar;

import org.eclipse.cdt.managedbuilder.core.IManagedProject;

public interface IProjectEnvironmentVariableSupplier {
    IBuildEnvironmentVariable getVariable(String variableName, IManagedProject project,
            IEnvironmentVariableProvider provider);

    IBuildEnvironmentVariable[] getVariables(IManagedProject project, IEnvironmentVariableProvider provider);
}
