/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.managedbuilder.core;

import org.osgi.framework.Version;

public interface IManagedIsToolChainSupported {
    boolean isSupported(IToolChain toolChain, Version version, String instance);
}
