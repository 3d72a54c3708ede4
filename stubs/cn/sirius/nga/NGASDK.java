// Stand-in for the NGA (Sirius/UC) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package cn.sirius.nga;

import android.app.Activity;

import java.util.Map;

import cn.sirius.nga.properties.NGAProperties;

public interface NGASDK {
    void init(Activity activity, Map<String, Object> config, InitCallback callback);

    void loadAd(NGAProperties properties);

    interface InitCallback {
        void success();

        void fail(Throwable error);
    }
}
