/*
 * Checks the team-number preference in the plug-in's store: its default is the invalid marker, and
 * the page accepts a typed value only within range and writes it on OK. The page is built in a
 * temporary Shell on the UI thread that InEclipse provides.
 */
package com.eldavo.criotools.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldavo.criotools.InEclipse;
import com.eldavo.criotools.ThunderCRIOTools;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEclipse.class)
public class PreferencePageTest {

    private final IPreferenceStore store = ThunderCRIOTools.getDefault().getPreferenceStore();

    @Test
    public void initializerSeedsInvalidTeamNumber() {
        // Dropping the stored value makes getInt give the seeded default. contains stays true
        // because a default exists.
        store.setToDefault(PreferencePage.TEAM_NUM_FIELDNAME);
        assertTrue(store.contains(PreferencePage.TEAM_NUM_FIELDNAME));
        assertEquals(PreferencePage.TEAM_NUM_INVALID, store.getInt(PreferencePage.TEAM_NUM_FIELDNAME));
    }

    @Test
    public void pageStoresTeamNumberInRangeOnly() {
        Shell shell = new Shell(Display.getDefault());
        try {
            PreferencePage page = new PreferencePage();
            page.createControl(shell);
            Text field = findText(shell);
            // 10000 must make the page invalid, while 1234 must make it valid.
            type(field, "10000");
            assertFalse(page.isValid());
            type(field, "1234");
            assertTrue(page.isValid());
            // OK writes the field's value into the plug-in's store.
            assertTrue(page.performOk());
            assertEquals(1234, store.getInt(PreferencePage.TEAM_NUM_FIELDNAME));
        } finally {
            // Disposing the shell also disposes the page's controls.
            shell.dispose();
        }
    }

    /** As a user types: the field checks its value when a key is released. */
    private static void type(Text field, String value) {
        field.setText(value);
        // Validation runs on KeyUp, so an empty Event is enough to trigger it.
        field.notifyListeners(SWT.KeyUp, new Event());
    }

    /**
     * Gives the first Text widget found depth first, or null if there is none.
     */
    private static Text findText(Composite parent) {
        for (Control child : parent.getChildren()) {
            Text text = child instanceof Text ? (Text) child
                    : child instanceof Composite ? findText((Composite) child) : null;
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
