package com.allano.chori.android.media;

/**
 * Placeholder player view: every call does nothing and returns this for chaining.
 */
public class VPView {

    /**
     * Takes no arguments and holds no state, so any call order, even start after release, has no
     * effect.
     */
    public VPView setPlaySource() {
        return this;
    }

    public VPView start() {
        return this;
    }

    public VPView onPause() {
        return this;
    }

    public VPView onResume() {
        return this;
    }

    public VPView pause() {
        return this;
    }

    public VPView stop() {
        return this;
    }

    public VPView seekTo() {
        return this;
    }

    public VPView release() {
        return this;
    }
}
