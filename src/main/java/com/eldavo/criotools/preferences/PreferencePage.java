/*
 * Shows an editable team-number setting on a workbench preference page. The field editor loads
 * from and saves to the same plugin store the initializer seeds, under the shared field name.
 */
package com.eldavo.criotools.preferences;

import com.eldavo.criotools.ThunderCRIOTools;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public static final String TEAM_NUM_FIELDNAME = "";
	public static final int TEAM_NUM_INVALID = 0;
	private IntegerFieldEditor teamNumField;

	@Override
	protected void createFieldEditors() {
		teamNumField = new IntegerFieldEditor(PreferencePage.TEAM_NUM_FIELDNAME, "Team Number:", this.getFieldEditorParent());
		// The editor reports entries outside 0 to 9999 as invalid, so they are not stored.
		teamNumField.setValidRange(0, 9999);
		this.addField(teamNumField);
	}

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		return ThunderCRIOTools.getDefault().getPreferenceStore();
	}

	@Override
	public void init(IWorkbench workbench) { }
}
