/*
 * Starts a Python pyftpdlib FTP server on loopback with a port the system picks, and publishes its
 * address in a system property. Each test then runs LaunchShortcut on a fresh project and checks
 * both the dialog it shows and what the server received. A team number of 1234 is set before the
 * tests; the test that clears it puts it back.
 */
package com.eldavo.criotools.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldavo.criotools.InEclipse;
import com.eldavo.criotools.ThunderCRIOTools;
import com.eldavo.criotools.preferences.PreferencePage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Deploys to a served FTP server on this machine, standing in for the cRIO's. */
@RunWith(InEclipse.class)
public class LaunchShortcutTest {

    private static Process crio;
    private static Path uploaded;

    @BeforeClass
    public static void startCrio() throws Exception {
        Path root = Files.createTempDirectory("crio");
        // Where a deploy must land under the server root. Only the parent folders are created, so
        // the file exists only after an upload.
        uploaded = Files.createDirectories(root.resolve("ni-rt/system")).resolve("FRC_UserProgram.out");
        File log = File.createTempFile("crio", ".log");
        // -w allows uploads and -p 0 lets the system choose the port. Output goes to a log file so
        // that the bound address can be read back.
        crio = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-w", "-i", "127.0.0.1", "-p", "0",
                "-d", root.toString()).redirectErrorStream(true).redirectOutput(log).start();
        // The matcher starts on an empty string and is reset to the log's full text on each try;
        // group 1 is the address the server reports.
        Matcher started = Pattern.compile("starting FTP server on (\\S+),").matcher("");
        // Waits up to 100 tries of 100 ms each, about 10 seconds. If the line never appears,
        // group(1) below throws IllegalStateException because there is no match.
        for (int tries = 0; tries < 100 && !started.reset(Files.readString(log.toPath())).find(); tries++) {
            Thread.sleep(100);
        }
        // Cleared again in stopCrio, so it only lasts for this class.
        System.setProperty("com.eldavo.criotools.crio", started.group(1));
        ThunderCRIOTools.getDefault().getPreferenceStore().setValue(PreferencePage.TEAM_NUM_FIELDNAME, 1234);
    }

    @AfterClass
    public static void stopCrio() {
        System.clearProperty("com.eldavo.criotools.crio");
        crio.destroy();
    }

    @Test
    public void deployUploadsTheOutFile() throws Exception {
        IProject project = newProject("deployed");
        byte[] binary = new byte[3000];
        // 3000 bytes from a fixed seed give repeatable content to compare byte for byte with the
        // upload.
        new Random(1).nextBytes(binary);
        // The binary goes where the deploy looks: the Debug folder, with the project name plus
        // .out.
        Path out = Paths.get(project.getLocation().toOSString(), "Debug", "deployed.out");
        Files.write(Files.createDirectories(out.getParent()).resolve(out.getFileName()), binary);

        // The dialog title is always the first text collected, before its labels.
        assertEquals("Deploy Successful!", dialogOf(project).get(0));
        assertArrayEquals(binary, Files.readAllBytes(uploaded));
    }

    @Test
    public void deployWithoutOutFileUploadsNothing() throws Exception {
        IProject project = newProject("unbuilt");
        // Removes any file left by an earlier test, since JUnit fixes no test order, so a file
        // found below could only come from this launch.
        Files.deleteIfExists(uploaded);

        assertTrue(dialogOf(project).contains("Binary file unbuilt.out not found - does your project have errors in the build?"));
        assertFalse(Files.exists(uploaded));
    }

    @Test
    public void deployWithoutTeamNumberIsRefusedEvenWithTheSetting() throws Exception {
        IProject project = newProject("noteam");
        IPreferenceStore store = ThunderCRIOTools.getDefault().getPreferenceStore();
        // The default is the invalid value that the initializer seeds. The finally block restores
        // 1234 so later tests can still deploy.
        store.setToDefault(PreferencePage.TEAM_NUM_FIELDNAME);
        try {
            // The server address is still set, so the refusal must come from the team number
            // alone.
            assertEquals("Invalid Team Number", dialogOf(project).get(0));
        } finally {
            store.setValue(PreferencePage.TEAM_NUM_FIELDNAME, 1234);
        }
    }

    private static IProject newProject(String name) throws Exception {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        project.create(null);
        project.open(null);
        return project;
    }

    /**
     * Launches the project as Run As does, runs the UI thread until the launch's dialog opens, then
     * closes it: gives its title and labels.
     */
    private static List<String> dialogOf(IProject project) {
        Display display = Display.getDefault();
        List<String> texts = new ArrayList<>();
        // A timer on the UI thread, every 100 ms, reads the title and labels of each open JFace
        // dialog shell and closes it. It re-arms itself only while nothing has been read.
        display.timerExec(100, new Runnable() {
            @Override
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (shell.getData() instanceof Dialog) {
                        texts.add(shell.getText());
                        addLabels(shell, texts);
                        shell.close();
                    }
                }
                if (texts.isEmpty()) {
                    display.timerExec(100, this);
                }
            }
        });
        // If the launch opens its dialog modally, this call returns only after the timer closes
        // it; otherwise the loop below pumps events until that happens.
        new LaunchShortcut().launch(new StructuredSelection(project), "run");
        long end = System.currentTimeMillis() + 30000;
        // Gives up after 30 seconds and returns an empty list if no dialog appeared; the timer
        // wakes display.sleep.
        while (texts.isEmpty() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return texts;
    }

    /**
     * Collects label texts depth first, in child order.
     */
    private static void addLabels(Composite parent, List<String> texts) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Label) {
                texts.add(((Label) child).getText());
            } else if (child instanceof Composite) {
                addLabels((Composite) child, texts);
            }
        }
    }
}
