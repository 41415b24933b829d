// Stand-in for com.wgd.gdcp.gdcplibrary.GDCompressImageListener (GDCompress, an image compression
// library that no registry serves): the result of one GDCompressC run.
package com.wgd.gdcp.gdcplibrary;

public interface GDCompressImageListener {

    void OnSuccess(String path);

    void OnError(int errorCode, String msg);
}
