/* Stand-in for CDT, which no registry serves: only the members the plug-in calls. */
package org.eclipse.cdt.managedbuilder.envvar;

public interface IEnvironmentVariableProvider {
}
