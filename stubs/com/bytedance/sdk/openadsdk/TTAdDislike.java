// Stand-in for the Bytedance/Pangle (TT) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
