/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;

public interface ICConfigurationDescription {
    String getName();

    String getArtifactName();

    IProject getProject();
}
