/*
 * Reads and writes booleans in a private SharedPreferences file named after the app's package.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	public SharedPreferences preferences;
	public String fileName;

	public PreferenceHelper(Context context) {
		this.fileName = context.getPackageName();
		this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

	}

	public Boolean getBoolean(String key, boolean def) {
		return preferences.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		// apply() writes to disk in the background, and a following getBoolean already sees the
		// value.
		preferences.edit().putBoolean(key, value).apply();

	}
}
