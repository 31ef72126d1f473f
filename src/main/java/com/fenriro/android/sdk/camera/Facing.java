package com.fenriro.android.sdk.camera;

/**
 * The facing of the camera device.
 */
public enum Facing {
    /** The facing is none of the below. */
    NONE(-1),

    /** Facing the same direction as the screen. */
    FRONT(0),

    /** Facing away from the screen. */
    BACK(1);

    /**
     * Raw numeric id of the facing; NONE maps to -1 and so sits outside the 0/1 range.
     */
    public final int value;

    Facing(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * NONE has no counterpart, so it maps to FRONT along with BACK.
     */
    public Facing opposite() {
        return this == FRONT ? BACK : FRONT;
    }
}
