package com.allano.chori.android.activity.h5;

/**
 * Reads what the native-lib stand-in (stubs/native) was given; the library is the one that
 * NewH5Activity loads, so read it only after NewH5Activity has been initialised.
 */
final class NativeLibRecord {
    /** "soundfont 1|soundfont 2|notes played|prog,midinum,gain of the last note". */
    static native String state();
}
