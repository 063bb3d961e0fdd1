/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/** A per-resource configuration; its tools take their options from the base toolchain. */
public class ResourceConfiguration implements IBuildObject {
    private final IToolChain baseToolChain;

    public ResourceConfiguration(IToolChain baseToolChain) {
        this.baseToolChain = baseToolChain;
    }

    public IToolChain getBaseToolChain() {
        return baseToolChain;
    }
}
