/* Stand-in for CDT (on no registry): only what the plug-in calls. */
package org.eclipse.cdt.core.templateengine.process;

public class ProcessArgument {
    private final String name;
    private final String value;

    public ProcessArgument(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getSimpleValue() {
        return value;
    }
}
