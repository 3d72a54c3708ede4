package common.storage;

import com.weltavel.evdavik.EvdaVikApplication;

import app.download.PreferenceHelper;

/**
 * The app's one preferences file (named after the package), shared as a single instance.
 */
public class AppPreferences extends PreferenceHelper {

    public static AppPreferences instance;

    public AppPreferences() {
        super(EvdaVikApplication.mContext);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }
}
