/*
 * Seeds the plugin's preference store with a default team number, so reads made before the user
 * saves a value get the page's invalid marker.
 */
package com.eldavo.criotools.preferences;

import com.eldavo.criotools.ThunderCRIOTools;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer {
	public PreferenceInitializer() { }

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = ThunderCRIOTools.getDefault().getPreferenceStore();
		store.setDefault(PreferencePage.TEAM_NUM_FIELDNAME, PreferencePage.TEAM_NUM_INVALID);
	}
}
