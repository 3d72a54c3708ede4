package ad.bean;

/**
 * Runs the Mtg init with the values InitProcessor holds when run is called, not when the task is
 * built.
 */
public final class MtgInitTask implements Runnable {
    @Override public void run() {
        InitProcessor.initMtg(InitProcessor.mtgAppId, InitProcessor.mtgExtend);
    }
}
