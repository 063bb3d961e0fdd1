/*
 * Checks three build helpers directly, without a project: the WIND_BASE variable supplier, the
 * detector that looks on disk for the toolchain under that folder, and the generator that prefixes
 * tool commands.
 */
package com.eldavo.criotools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The classes that plugin.xml's build definitions name; PROGRAMFILES is set for the test JVM. */
@RunWith(InEclipse.class)
public class BuildSettingsTest {

    /**
     * The value the supplier must give: PROGRAMFILES followed by the toolchain path, ending in a
     * backslash.
     */
    private static final String WIND_BASE = System.getenv("PROGRAMFILES")
            + "\\FRC_Toolchain\\mingw\\powerpc-wrs-vxworks\\wind_base\\";

    @Test
    public void windBaseIsSuppliedUnderProgramFiles() {
        EnvironmentVariableSupplier supplier = new EnvironmentVariableSupplier();
        IBuildEnvironmentVariable windBase = supplier.getVariable("WIND_BASE", null, null);
        assertEquals(WIND_BASE, windBase.getValue());
        assertEquals(IBuildEnvironmentVariable.ENVVAR_REPLACE, windBase.getOperation());
        // WIND_BASE must also come first in the full list.
        assertEquals(WIND_BASE, supplier.getVariables(null, null)[0].getValue());
        // Any name other than WIND_BASE gives null.
        assertNull(supplier.getVariable("PATH", null, null));
    }

    @Test
    public void toolchainIsSupportedOnlyWithWindBaseAndLibgcc() throws Exception {
        File windBase = new File(WIND_BASE);
        // LIBGCC_FROM_WINDBASE is a path relative to the wind_base folder.
        File libgcc = new File(windBase, ToolchainDetect.LIBGCC_FROM_WINDBASE);
        // The file is deleted before the folder because a folder only deletes when it is empty.
        // Each later step adds one of the two, so the detector must say yes only once both exist.
        libgcc.delete();
        windBase.delete();
        assertFalse(new ToolchainDetect().isSupported(null, null, null));
        windBase.mkdirs();
        assertFalse(new ToolchainDetect().isSupported(null, null, null));
        libgcc.createNewFile();
        assertTrue(new ToolchainDetect().isSupported(null, null, null));
    }

    @Test
    public void commandIsPrefixedFromTheToolsToolchain() {
        IOption prefix = () -> "powerpc-wrs-vxworks-";
        // This toolchain answers only the prefix option id and gives null for any other id.
        IToolChain toolChain = id -> "com.eldavo.criotools.crosstools.prefix".equals(id) ? prefix : null;
        // The tool's parent may be the toolchain itself or a per-resource configuration, which
        // must be followed to its base toolchain to find the prefix. Both must give the same line.
        for (IBuildObject parent : new IBuildObject[] {toolChain, new ResourceConfiguration(toolChain)}) {
            // Prefix plus command, then flags, output flag, empty output prefix plus output name,
            // then inputs: powerpc-wrs-vxworks-gcc -c -o main.o main.c.
            assertEquals("powerpc-wrs-vxworks-gcc -c -o main.o main.c", new ThunderCrossCommandLineGenerator()
                    .generateCommandLineInfo(() -> parent, "gcc", new String[] {"-c"}, "-o", "", "main.o",
                            new String[] {"main.c"}, null).getCommandLine());
        }
    }
}
