package com.eldavo.criotools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the Eclipse runtime of target/config/config.ini (written by the build) in this JVM, with
 * target/test-classes installed as a fragment of the plug-in, for the tests and the example.
 */
public class Host {

    private static Bundle plugin;

    /**
     * Starts the runtime once, on the given workspace folder or a new one, and gives the plug-in; with
     * ide, the IDE application of config.ini runs too, on a thread of its own.
     */
    public static synchronized Bundle start(String workspace, boolean ide) throws Exception {
        if (plugin == null) {
            Properties config = new Properties();
            try (InputStream in = new FileInputStream("target/config/config.ini")) {
                config.load(in);
            }
            File area = Files.createTempDirectory("criotools").toFile();
            Map<String, String> props = new HashMap<>();
            props.put("osgi.bundles", config.getProperty("osgi.bundles") + ",reference:file:"
                    + new File("target/test-classes").getAbsolutePath());
            props.put("osgi.instance.area", workspace != null ? workspace : new File(area, "workspace").getPath());
            props.put("osgi.configuration.area", new File(area, "configuration").getPath());
            props.put("eclipse.application", config.getProperty("eclipse.application"));
            props.put("eclipse.ignoreApp", String.valueOf(!ide));
            props.put("osgi.noShutdown", "true");
            props.put("org.osgi.framework.system.packages.extra",
                    "org.junit,org.junit.runner,org.junit.runners,org.junit.runners.model,org.junit.runner.notification");
            EclipseStarter.setInitialProperties(props);
            BundleContext context = EclipseStarter.startup(new String[0], null);
            for (Bundle bundle : context.getBundles()) {
                if ("com.eldavo.criotools".equals(bundle.getSymbolicName())) {
                    plugin = bundle;
                }
            }
            if (ide) {
                Thread application = new Thread(() -> {
                    try {
                        EclipseStarter.run(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                application.setDaemon(true);
                application.start();
            }
        }
        return plugin;
    }
}
