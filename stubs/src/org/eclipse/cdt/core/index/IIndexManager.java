/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.index;

import org.eclipse.cdt.core.model.ICProject;

public interface IIndexManager {
    void reindex(ICProject project);
}
