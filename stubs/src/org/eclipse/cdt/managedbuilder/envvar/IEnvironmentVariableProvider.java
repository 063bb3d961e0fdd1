/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.envvar;

public interface IEnvironmentVariableProvider {
}
