package com.allano.chori.android.utils;

import android.Manifest;

/**
 * Permission groups the H5 page asks for through NewH5Activity.requestPermission.
 */
public class PermissionsConstant {

    /**
     * CAMERA must stay first: the result handler reads only grantResults[0] and reports it as the
     * camera permission.
     */
    public static final String[] PERMISSIONS_CAMERA = new String[]{Manifest.permission.CAMERA};
}
