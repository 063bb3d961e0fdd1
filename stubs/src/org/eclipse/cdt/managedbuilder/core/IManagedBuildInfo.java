/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {
    IConfiguration getDefaultConfiguration();

    void setDefaultConfiguration(IConfiguration configuration);
}
