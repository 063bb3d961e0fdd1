/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.envvar;

public interface IBuildEnvironmentVariable {
    int ENVVAR_REPLACE = 1;

    String getName();

    String getValue();

    int getOperation();

    String getDelimiter();
}
