/*
 * Pairs an int code with a payload for ThreadSafeEventBus posts.
 */
package app.download;

public class SimpleEvent {
    public int code;
    public Object mObject;

    public SimpleEvent(int code, Object mObject) {
        this.code = code;
        this.mObject = mObject;
    }

}
