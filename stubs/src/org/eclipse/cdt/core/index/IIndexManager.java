/* Stand-in for CDT, which no registry serves: only the members the plug-in calls. */
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.model.ICProject;

public interface IIndexManager {
    void reindex(ICProject project);
}
