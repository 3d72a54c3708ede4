/*
 * Carries an int code and a payload through EventBus posts.
 */
package app.download;

public class EventMessage {

    public int code;
    public Object mObject;

    public EventMessage(int code, Object mObject) {
        this.code = code;
        this.mObject = mObject;
    }

}
