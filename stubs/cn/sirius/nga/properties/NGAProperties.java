// Stand-in for the NGA (Sirius/UC) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * One ad request: where (activity, app id, position id) and who hears the result.
 */
public abstract class NGAProperties {
    public final Activity activity;
    public final String appId;
    public final String posId;
    protected NGAdListener listener;

    protected NGAProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public NGAdListener getListener() {
        return listener;
    }
}
