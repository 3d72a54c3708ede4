package ad.bean;

/**
 * Runs the Mtg init with the values SdkInitializer holds when run is called, not when the task is
 * built.
 */
public final class InitTask implements Runnable {
    @Override public void run() {
        SdkInitializer.initMtg(SdkInitializer.mtgAppId, SdkInitializer.mtgExtend);
    }
}
