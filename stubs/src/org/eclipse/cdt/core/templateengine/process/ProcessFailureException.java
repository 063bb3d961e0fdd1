/* Stand-in for CDT, which no registry serves: only the members the plug-in calls. */
package org.eclipse.cdt.core.templateengine.process;

public class ProcessFailureException extends Exception {
    private static final long serialVersionUID = 1L;
}
