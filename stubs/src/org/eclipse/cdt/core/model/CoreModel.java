/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.ResourcesPlugin;

/** The C model and the model root in one: a C project is the workspace project of that name. */
public class CoreModel {
    private static final CoreModel DEFAULT = new CoreModel();

    public static CoreModel getDefault() {
        return DEFAULT;
    }

    public CoreModel getCModel() {
        return this;
    }

    public ICProject getCProject(String name) {
        return () -> ResourcesPlugin.getWorkspace().getRoot().getProject(name);
    }
}
