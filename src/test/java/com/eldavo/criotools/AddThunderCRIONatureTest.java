/*
 * Runs the AddThunderCRIONature template step against workspace projects on the UI thread that
 * InEclipse provides. The first case checks that a new project gets the nature and a post-build
 * step, that auto-build is unchanged, and that its problem markers are cleared later by the UI
 * event loop. The second case checks that a missing project makes the step throw and leaves no
 * post-build step.
 */
package com.eldavo.criotools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.eclipse.cdt.core.templateengine.TemplateCore;
import org.eclipse.cdt.core.templateengine.process.ProcessArgument;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEclipse.class)
public class AddThunderCRIONatureTest {

    private final IWorkspace workspace = ResourcesPlugin.getWorkspace();

    @Test
    public void stepSetsUpNewProjectThenClearsItsMarkers() throws Exception {
        IProject project = workspace.getRoot().getProject("robot");
        project.create(null);
        project.open(null);
        // This marker must still be there right after the step (count 1) and gone once UI events
        // have run, which shows that the clearing is deferred.
        project.createMarker(IMarker.PROBLEM);
        // The step may touch this flag, but it must leave it as it was.
        boolean autoBuild = workspace.isAutoBuilding();

        runStep("robot");

        assertTrue(project.getNature("com.eldavo.criotools.ThunderCRIONature") instanceof ThunderCRIONature);
        // The post-build step must name the output file as the configuration folder's artifact
        // with .out, for example robot/Debug/robot.out.
        assertTrue(ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getPostbuildStep()
                .contains(" -o \"${ProjDirPath}/${ConfigName}/${BuildArtifactFileName}.out\" "));
        assertEquals(autoBuild, workspace.isAutoBuilding());
        assertEquals(1, problems(project));
        long end = System.currentTimeMillis() + 30000;
        // Pumps UI events for up to 30 seconds and sleeps 50 ms whenever the queue is empty.
        // Display.getCurrent works here only because the test runs on the UI thread.
        while (problems(project) > 0 && System.currentTimeMillis() < end) {
            if (!Display.getCurrent().readAndDispatch()) {
                Thread.sleep(50);
            }
        }
        assertEquals(0, problems(project));
    }

    @Test
    public void stepOnMissingProjectFailsAndSetsNothing() throws Exception {
        boolean autoBuild = workspace.isAutoBuilding();

        try {
            runStep("missing");
            fail();
        } catch (ProcessFailureException expected) {
        }

        IProject project = workspace.getRoot().getProject("missing");
        assertFalse(project.exists());
        // Build info is still given for the missing project, and its post-build step must be the
        // untouched empty string.
        assertEquals("", ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getPostbuildStep());
        assertEquals(autoBuild, workspace.isAutoBuilding());
    }

    private static void runStep(String projectName) throws Exception {
        // Calls the step as the template engine would, with a single projectName argument, the
        // step's own id and no progress monitor.
        new AddThunderCRIONature().process(new TemplateCore(),
                new ProcessArgument[] {new ProcessArgument("projectName", projectName)},
                "com.eldavo.criotools.AddThunderCRIONature", null);
    }

    private static int problems(IProject project) throws Exception {
        return project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE).length;
    }
}
