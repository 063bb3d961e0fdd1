/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.templateengine.process;

public class ProcessFailureException extends Exception {
    private static final long serialVersionUID = 1L;

    public ProcessFailureException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
