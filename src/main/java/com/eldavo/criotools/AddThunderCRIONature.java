/*
 * Runs as a project-template step that adds the ThunderCRIO nature to the named project and gives
 * its default build configuration a post-build command. Workspace auto-build is switched off while
 * the project description and build settings change, then set back to its former value whether or
 * not those changes succeed. After that, a background thread waits, then on the UI thread
 * re-indexes the project and clears its problem markers.
 */
package com.eldavo.criotools;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.templateengine.TemplateCore;
import org.eclipse.cdt.core.templateengine.process.ProcessArgument;
import org.eclipse.cdt.core.templateengine.process.ProcessFailureException;
import org.eclipse.cdt.core.templateengine.process.ProcessRunner;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class AddThunderCRIONature extends ProcessRunner {

    public AddThunderCRIONature() {
    }
    
    
    @Override
    public void process(TemplateCore template, ProcessArgument[] args, String processId, IProgressMonitor monitor) throws ProcessFailureException {
        // args[0] is the project name. If the project does not exist, getDescription throws and
        // the step fails.
        String projName = args[0].getSimpleValue();
        
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProject project = workspace.getRoot().getProject(projName);
        
        IWorkspaceDescription wsDesc = workspace.getDescription();
        // The current auto-build flag is saved here so the second try block can put it back
        // exactly as it was, even when the first block fails.
        boolean autoBuild = wsDesc.isAutoBuilding();
        // Holds a failure from the first try block; it is thrown only after auto-build has been
        // restored.
        ProcessFailureException failure = null;
        
        try {
            // Auto-build stays off while natures and build settings change, so no build starts on
            // a half-configured project.
            wsDesc.setAutoBuilding(false);
            workspace.setDescription(wsDesc);
            
            /* Start actually adding crio nature stuff to this newly created project */
            IProjectDescription projDesc = project.getDescription();
            
            // The new array is one element longer than the old one: existing nature ids keep their
            // positions and the ThunderCRIO id goes last, so two natures give a three-element
            // array.
            String[] natures = projDesc.getNatureIds();
            String[] newNatures = new String[natures.length + 1];
            System.arraycopy(natures, 0, newNatures, 0, natures.length);
            newNatures[natures.length] = "com.eldavo.criotools.ThunderCRIONature";
            projDesc.setNatureIds(newNatures);
            
            // None of the nature changes take effect until the edited description is written back
            // to the project.
            project.setDescription(projDesc, monitor);
            
            IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
            IConfiguration config = info.getDefaultConfiguration();
            // The post-build step lists the artifact's symbols with nm, turns them into ctdt.c
            // through munch.tcl and a sed edit that marks each extern as externally visible,
            // compiles ctdt.c, links it with the artifact into a relocatable
            // ${BuildArtifactFileName}.out, then runs stripsyms on that file with the toolchain
            // libraries. LaunchShortcut uploads that .out file.
            config.setPostbuildStep("powerpc-wrs-vxworks-nm \"${ProjDirPath}/${ConfigName}/${BuildArtifactFileName}\" | tclsh \"${WIND_BASE}/host/resource/hutils/tcl/munch.tcl\" -c ppc | sed \"s/extern void\\(.*\\);/extern void \\1 __attribute__((externally_visible));/\" > \"${ProjDirPath}/${ConfigName}/ctdt.c\"  && powerpc-wrs-vxworks-gcc -c \"${ProjDirPath}/${ConfigName}/ctdt.c\" -o ctdt.o -DCPU=PPC603 -DTOOL_FAMILY=gnu -DTOOL=gnu -D_WRS_KERNEL -fmessage-length=0  -mcpu=603 -mstrict-align -mlongcall &&  powerpc-wrs-vxworks-g++ \"${ProjDirPath}/${ConfigName}/ctdt.o\" \"${ProjDirPath}/${ConfigName}/${BuildArtifactFileName}\" -o \"${ProjDirPath}/${ConfigName}/${BuildArtifactFileName}.out\" -DCPU=PPC603 -DTOOL_FAMILY=gnu -DTOOL=gnu -D_WRS_KERNEL -fmessage-length=0  -mcpu=603 -mstrict-align -mlongcall -r -Wl,-X -static -T \"${WIND_BASE}\\..\\share\\ldscripts\\dkm.ld\" &&  powerpc-wrs-vxworks-stripsyms.bat \"${ProjDirPath}/${ConfigName}/${BuildArtifactFileName}.out\" \"${WIND_BASE}\\..\\lib\\libstdc++.a\" \"${WIND_BASE}\\..\\lib\\libsupc++.a\" \"${WIND_BASE}\\..\\..\\lib\\gcc\\powerpc-wrs-vxworks\\4.8.2\\libgcc.a\"");
            info.setDefaultConfiguration(config);
        } catch (CoreException e) {
            e.printStackTrace();
            // The CoreException is wrapped so the template engine sees this step as failed.
            failure = new ProcessFailureException(e.getMessage(), e);
        }
        
        try {
            wsDesc.setAutoBuilding(autoBuild);
            workspace.setDescription(wsDesc);
        } catch (CoreException ce) {}
        if (failure != null) {
            throw failure;
        }
        
        /* Re-index the project from a background thread after a delay */
        Thread t = new Thread() {
            public void run() {
                try {
                    // Waits 20 seconds (20000 ms) before re-indexing; an interrupt only ends the
                    // wait early.
                    Thread.sleep(20000);
                } catch (InterruptedException ie) {
                    
                }
                // The index and marker work is posted to the UI thread without blocking this
                // background thread.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ICProject cproj = CoreModel.getDefault().getCModel().getCProject(projName);
                            CCorePlugin.getIndexManager().reindex(cproj);
                            
                            IWorkspace workspace = ResourcesPlugin.getWorkspace();
                            IProject project = workspace.getRoot().getProject(projName);
                            
                            /* Delete all problem markers left on the project after generation */
                            
                            project.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
                            
                        } catch (Exception e) {
                            // Any failure here is only printed, because the template step has
                            // already returned.
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

}
