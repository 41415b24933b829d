/*
 * Holds one album: its cover path, its name and its files, with the list created only when the
 * first acceptable file is added.
 */
package com.allano.chori.android.activity.association.detail;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImgFolderBean {
    public String fistImgPath; //首张图片
    public String name;//名称
    public List<FileItem> fileItems;

    public void addFileItem(FileItem item) {
        // Null items and items with an empty path are skipped, so fileItems stays null until a
        // file with a path arrives, and callers test that null to drop empty folders.
        if (item == null || StringUtils.isEmpty(item.path)) {
            return;
        }
        if (fileItems == null) {
            fileItems = new ArrayList<>();
        }
        fileItems.add(item);
    }
}
