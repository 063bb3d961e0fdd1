/*
 * main starts the runtime on the given workspace without the IDE application, hands control to
 * run, then shuts the runtime down and exits. run does the actual work and needs the runtime
 * already started and a display on the current thread.
 */
package com.eldavo.criotools;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.templateengine.TemplateCore;
import org.eclipse.cdt.core.templateengine.process.ProcessArgument;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.swt.widgets.Display;

/**
 * Does CDT's part of a new Thunder cRIO project: in the workspace folder args[0], makes each project
 * named after it (one that exists is used as it is) and runs the template step on it, runs the UI
 * thread through the step's delayed clean-up, then prints what the plug-in set up.
 */
public class NewProjectExample {

    public static void main(String[] args) throws Exception {
        // run is invoked on the copy of this class that the plug-in bundle loads, so its Eclipse
        // and CDT types are the runtime's. args is cast to Object so that it is passed as one
        // argument rather than spread as varargs.
        Host.start(new File(args[0]).getAbsolutePath(), false).loadClass(NewProjectExample.class.getName())
                .getMethod("run", String[].class).invoke(null, (Object) args);
        EclipseStarter.shutdown();
        // Ends the JVM even if threads left by the runtime are still alive.
        System.exit(0);
    }

    public static void run(String[] args) throws Exception {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        // args[0] is the workspace folder and each later argument is a project name, so with
        // args[0] alone nothing is created.
        List<String> names = Arrays.asList(args).subList(1, args.length);
        for (String name : names) {
            IProject project = root.getProject(name);
            // Only a project created here gets the step; an existing one keeps whatever setup it
            // has.
            if (!project.exists()) {
                project.create(null);
                project.open(null);
                new AddThunderCRIONature().process(new TemplateCore(),
                        new ProcessArgument[] {new ProcessArgument("projectName", name)},
                        "com.eldavo.criotools.AddThunderCRIONature", null);
            }
            // Also opens existing projects, which may be closed, so that their descriptions can be
            // read below.
            project.open(null);
        }
        Display display = Display.getDefault();
        // Dispatches UI events for a fixed 21 seconds whatever happens, sleeping 50 ms when idle,
        // so the step's deferred clean-up has run before the report.
        for (long end = System.currentTimeMillis() + 21000; System.currentTimeMillis() < end; ) {
            if (!display.readAndDispatch()) {
                Thread.sleep(50);
            }
        }
        for (String name : names) {
            IProject project = root.getProject(name);
            System.out.println(name + " natures: " + Arrays.toString(project.getDescription().getNatureIds()));
            System.out.println(name + " post-build step: "
                    + ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getPostbuildStep());
        }
        System.out.println("WIND_BASE: " + new EnvironmentVariableSupplier().getVariable("WIND_BASE", null, null).getValue());
        System.out.println("toolchain supported: " + new ToolchainDetect().isSupported(null, null, null));
        IOption prefix = () -> "powerpc-wrs-vxworks-";
        // This toolchain gives the prefix for any option id.
        IToolChain toolChain = id -> prefix;
        // Prints powerpc-wrs-vxworks-gcc -c -o main.o main.c.
        System.out.println("gcc command line: " + new ThunderCrossCommandLineGenerator().generateCommandLineInfo(
                () -> toolChain, "gcc", new String[] {"-c"}, "-o", "", "main.o", new String[] {"main.c"}, null)
                .getCommandLine());
        // Saves the workspace so the new projects and their settings remain in the args[0] folder.
        ResourcesPlugin.getWorkspace().save(true, null);
    }
}
