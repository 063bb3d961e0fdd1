/* Stand-in for CDT, which no registry serves: only the members the plug-in calls. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject {
}
