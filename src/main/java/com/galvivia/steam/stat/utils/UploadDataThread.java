/*
 * Background thread that makes a single upload attempt of stored data, started once by
 * SessionUtils.init.
 */
package com.galvivia.steam.stat.utils;

class UploadDataThread extends Thread{
    @Override
    public void run() {
        SessionUtils.dataToServer(SessionUtils.mContext);
    }
}
