// Stand-in for the NGA (Sirius/UC) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package cn.sirius.nga.properties;

public interface NGAInsertController extends NGAdController {
    void showAd();

    void cancelAd();

    void closeAd();
}
