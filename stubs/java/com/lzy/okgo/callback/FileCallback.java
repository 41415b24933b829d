// Stand-in for com.lzy.okgo.callback.FileCallback (OkGo 3.x API): only the type is named, by
// ENet.download, which nothing calls; nothing creates one.
package com.lzy.okgo.callback;

import java.io.File;

public abstract class FileCallback implements Callback<File> {
}
