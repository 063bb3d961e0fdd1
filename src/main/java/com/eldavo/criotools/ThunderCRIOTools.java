/*
 * Keeps the running plug-in instance in a static field from start until stop, so getDefault gives
 * null before start and after stop; tests reach the preference store through it.
 */
package com.eldavo.criotools;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator; its preference store holds the team number.
 */
public class ThunderCRIOTools extends AbstractUIPlugin {

    private static ThunderCRIOTools plugin;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    public static ThunderCRIOTools getDefault() {
        return plugin;
    }
}
