package com.allano.chori.android.utils;

import com.allano.chori.android.event.ZipEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;

public class ZipPicUtil {

    /**
     * Compresses images (type 1) into ComPressUtils.getZipPicPath(), keeping an original that
     * fails to compress; audio (2) and video (3) pass as they are. Then posts a ZipEvent.
     */
    public static void zipPic(List<File> files, int type, ObservableEmitter<Integer> e) {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            File zipped = null;
            if (type == 1 && file != null) {
                zipped = ComPressUtils.compressImage(file.getAbsolutePath());
            }
            result.add(zipped != null ? zipped : file);
        }
        EventBus.getDefault().post(new ZipEvent(type, result, e));
    }
}
