/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.internal.core.cdtvariables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class CdtVariableManager {
    private static final CdtVariableManager DEFAULT = new CdtVariableManager();

    public static CdtVariableManager getDefault() {
        return DEFAULT;
    }

    /** Resolves ${ProjDirPath}, ${ConfigName} and ${BuildArtifactFileName} from cfg. */
    public String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter,
            ICConfigurationDescription cfg) {
        return value.replace("${ProjDirPath}", cfg.getProject().getLocation().toOSString())
                .replace("${ConfigName}", cfg.getName())
                .replace("${BuildArtifactFileName}", cfg.getArtifactName());
    }
}
