/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.index.IIndexManager;

public class CCorePlugin {
    /** The stand-in keeps no C/C++ index, so reindexing has nothing to rebuild. */
    public static IIndexManager getIndexManager() {
        return project -> { };
    }
}
