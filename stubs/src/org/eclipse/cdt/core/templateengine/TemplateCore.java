/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.templateengine;

public class TemplateCore {
}
