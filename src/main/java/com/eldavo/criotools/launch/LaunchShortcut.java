/*
 * Deploys a project from either a selected project or an open editor; both entry points reduce to
 * a project and call doLaunch. doLaunch resolves the linked .out binary of the default
 * configuration and the cRIO address, then schedules a LaunchJob. The job builds incrementally,
 * streams the binary to the cRIO over FTP, and records a message on failure. A listener then shows
 * the outcome in a dialog on the UI thread.
 */
package com.eldavo.criotools.launch;

import com.eldavo.criotools.ThunderCRIOTools;
import com.eldavo.criotools.preferences.PreferencePage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.cdtvariables.CdtVariableManager;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;

/**
 * Launch shortcut that builds the project and uploads
 * its binary via FTP directly to the cRio! 
 *
 */
public class LaunchShortcut implements ILaunchShortcut {

    
    public LaunchShortcut() {
        
    }
    
    @Override
    public void launch(ISelection selection, String mode) {
        
        // The selection is cast directly, so a non-structured selection throws ClassCastException.
        // Only the first element counts, and if it is not a project nothing happens.
        IStructuredSelection ssel = (IStructuredSelection) selection;
        if (!(ssel.getFirstElement() instanceof IProject)) {
            return;
        }
        
        IProject proj = (IProject) ssel.getFirstElement();
        
        
        doLaunch(proj, mode);
    }

    @Override
    public void launch(IEditorPart editor, String mode) {

        if (editor == null) {
            return;
        }
        
        // The editor input is assumed to be a file input; the project is taken from the file being
        // edited.
        IFileEditorInput fei = (IFileEditorInput) editor.getEditorInput();
        IFile f = fei.getFile();
        
        IProject proj = f.getProject();
        
        doLaunch(proj, mode);
    }

    /**
     * Returns null after showing an error dialog when the team number is out of range, so callers
     * only need to stop.
     */
    private String getTeamIP() {
        IPreferenceStore ps = ThunderCRIOTools.getDefault().getPreferenceStore();
        int teamNum = ps.getInt("");
        
        // Valid team numbers run from 1 to 9999, which keeps both address parts below 100. The
        // dialog text differs when the value equals PreferencePage.TEAM_NUM_INVALID.
        if (teamNum <= 0 || teamNum >= 10000) {
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                    "Invalid Team Number", 
                    (teamNum == PreferencePage.TEAM_NUM_INVALID) ? "You must configure your team number in Window->Preferences->Thunder cRIO Tools before you can deploy code" :
                "The team number you have set is invalid - please set a valid team number in Window->Preferences->Thunder cRIO Tools");
            return null;
        }
        
        // The setting com.eldavo.criotools.crio (host or host:port) names the cRIO in place of the
        // team's address.
        String crio = System.getProperty("com.eldavo.criotools.crio");
        if (crio != null) {
            return crio;
        }
        
        return "10." + String.valueOf(teamNum / 100) + "." + String.valueOf(teamNum % 100) + ".2";
    }
    
    
    private void doLaunch(IProject proj, String mode) {
        IManagedBuildInfo mbi = ManagedBuildManager.getBuildInfo(proj);
        // The path and its variables are resolved against the project's default configuration
        // only.
        ICConfigurationDescription cfg = ManagedBuildManager.getDescriptionForConfiguration(mbi.getDefaultConfiguration());
        
        File file;
        
        try {
            // Resolves the .out path that the post-build step writes. The file need not exist yet,
            // because the job builds before reading it.
            String filePath = CdtVariableManager.getDefault().resolveValue("${ProjDirPath}/${ConfigName}/${BuildArtifactFileName}.out", null, null, cfg);
            file = new File(filePath);
        } catch (Exception e) {
            // The job is never scheduled after this error.
            ErrorDialog.openError(null, "Cannot get binary file location", "An unknown error occurred getting the file location.", 
                    new Status(IStatus.ERROR, "com.eldavo.criotools", 1, "", e));
            return;
        }
        
        // The address is looked up only after the path resolves, so a path failure shows no
        // team-number dialog.
        String ip = getTeamIP();
        if (ip == null) {
            return; 
        }
        
        LaunchJob job = new LaunchJob(proj, file, ip);
        job.setPriority(Job.LONG);
        // done runs off the UI thread, so the dialog is shown through syncExec. A non-OK status,
        // including the CANCEL statuses the job returns for failures, shows its message as an
        // error.
        job.addJobChangeListener(new JobChangeAdapter() {

            @Override
            public void done(final IJobChangeEvent ev) {
                final IStatus status = ev.getResult();
                Display.getDefault().syncExec(new Runnable() {
                
                    @Override
                    public void run() {
                        if (!status.isOK()) {
                            // A job cancelled before it runs ends with a status that has no exception.
                            if (status.getException() != null) {
                                status.getException().printStackTrace();
                            }
                            MessageDialog.openError(null, "Deply Error", status.getMessage());
                        } else {
                            MessageDialog.openInformation(null, "Deploy Successful!", "Program successfully deployed to cRIO.  You must reboot the cRIO to begin running the new program!"); 
                        }
                    }
                    
                });
            }
            
            
        });
        // Marks the job as user-initiated so its progress is shown to the user.
        job.setUser(true);
        
        job.schedule();
    }
    
    
    /**
     * Runs the Eclipse job to build/deploy
     */
    private static class LaunchJob extends Job {
        private IProject proj;
        private File file;
        private String ip;
        /**
         * Set together with ex on each failure path and exposed through getErrorText and
         * getErrorCause; both stay null after a success.
         */
        private String error;
        private Exception ex;
        
        public LaunchJob(IProject proj, File file, String ip) {
            super("Thunder cRIO Tools Launch Job " + file.getName());
            this.proj = proj;
            this.file = file;
            this.ip = ip;
        }
        
        public String getErrorText() {
            return error;
        }
        
        public Exception getErrorCause() {
            return ex;
        }
        
        /**
         * The steps run in order: build, open the binary, build the URL, connect, copy. A failing
         * step returns a CANCEL status carrying its message and exception, and closes the binary
         * stream if it was already opened.
         */
        @Override
        protected IStatus run(IProgressMonitor monitor) {
        
            
            try {
                // The build uses 5 ticks of the parent monitor through a sub-monitor.
                proj.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, new SubProgressMonitor(monitor, 5));
            } catch (Exception e) {
                e.printStackTrace();
                error = "Errors building your project - please correct them and try again.";
                ex = e;
                return new Status(IStatus.CANCEL, "com.eldavo.criotools", error, ex);
            }
            
            
            
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
               error = "Binary file " + file.getName() + " not found - does your project have errors in the build?"; 
               ex = e;
               return new Status(IStatus.CANCEL, "com.eldavo.criotools", error, ex);
            }
            
            
            URL url = null;
            try {
                // The ip may carry a port. ;type=i asks the FTP handler for a binary (image)
                // transfer, and the file always lands at the same path on the cRIO.
                url = new URL("ftp://" + ip + "/ni-rt/system/FRC_UserProgram.out;type=i");
            } catch (MalformedURLException e) {
                ex = e;
                error = "Unknown error occurred constructing FTP URL to cRIO?";
                try {
                    fis.close();
                } catch (IOException se) {}
                return new Status(IStatus.CANCEL, "com.eldavo.criotools", error, ex);
            }
            
            // Progress is counted out of 100: 5 once connected and up to 90 during the upload.
            monitor.beginTask("Connecting to cRIO...", 100);
            
            URLConnection conn;
            OutputStream outStream;
            try {
                conn = url.openConnection();
                // Connection failures surface here as IOException and are reported as a likely
                // team-number or network problem.
                outStream = conn.getOutputStream();
                
            } catch (IOException e) {
                error = "Unable to connect to cRIO at " + ip + ".  Check your team number setting in Preferences and verify your network setup is correct.";
                ex = e;
                try {
                    fis.close();
                } catch (IOException se) {}
                return new Status(IStatus.CANCEL, "com.eldavo.criotools", error, ex);
            }
            
            monitor.setTaskName("Uploading binary...");
            monitor.worked(5);
            
            try {
                byte[] buf = new byte[1024];
                int n;
                
                long total = 0;
                long flen = file.length();
                
                int lastPct = 0;
                while ((n = fis.read(buf)) != -1) {
                    outStream.write(buf, 0, n);
                    total += n;
                    
                    // The percentage is scaled to 90 units. For a 2048-byte file, the first
                    // 1024-byte read gives 45 and the second gives 90, so worked gets 45 each
                    // time.
                    int newPct = (int) ((total*90) / flen);
                    int dp = newPct - lastPct;
                    if (dp > 0) {
                        monitor.worked(dp);
                    }
                    lastPct = newPct;
                }

                monitor.done();
            } catch (IOException e) {
                error = "Error while transferring file to cRIO. Partially uploaded file may be corrupt - fix network issues then redeploy code!";
                ex = e;
                
                return new Status(IStatus.CANCEL, "com.eldavo.criotools", error, ex);
                
            } finally {
                // Closes the input stream and then the output stream once the copy ends, whether
                // it succeeded or failed. Close errors are swallowed and leave the returned status
                // unchanged.
                try {
                    fis.close();
                    outStream.close();
                } catch (IOException ie) {}
            }   
            return Status.OK_STATUS;
        }
    }
}
