// Stand-in for the NGA (Sirius/UC) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package cn.sirius.nga.properties;

/**
 * Events shared by every NGA ad type.
 */
public interface NGAdListener {
    void onRequestAd();

    void onErrorAd(int code, String message);

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
