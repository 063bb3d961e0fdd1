/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

public interface ICProject {
    IProject getProject();
}
