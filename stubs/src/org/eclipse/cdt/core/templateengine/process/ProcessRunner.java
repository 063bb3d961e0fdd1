/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.templateengine.process;

import org.eclipse.cdt.core.templateengine.TemplateCore;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ProcessRunner {
    public abstract void process(TemplateCore template, ProcessArgument[] args, String processId,
            IProgressMonitor monitor) throws ProcessFailureException;
}
