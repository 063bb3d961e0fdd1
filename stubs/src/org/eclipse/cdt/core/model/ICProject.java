/* Stand-in for CDT, which no registry serves: only the members the plug-in calls. */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

public interface ICProject {
    IProject getProject();
}
