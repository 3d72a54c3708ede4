package com.weltavel.evdavik.bean;

/**
 * State of an APK download. getState() is the code stored in DownInfo.stateInte (0..8), in the
 * order DownInfo.getState maps them back.
 */
public enum DownState {
    START(0),
    DOWN(1),
    PAUSE(2),
    STOP(3),
    ERROR(4),
    FINISH(5),
    INSTALL(6),
    PENDING(7),
    COMPLETE(8);

    private final int state;

    DownState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
