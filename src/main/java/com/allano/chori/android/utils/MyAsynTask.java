/*
 * Reads "/iArt/temp/exercise.txt" under the first storage path from SDCardUtils in the background,
 * then passes its contents to the listener's onSuccess on the main thread.
 */
package com.allano.chori.android.utils;

import android.os.AsyncTask;

import com.allano.chori.android.listener.ExectAsynWorkListener;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SDCardUtils;

public class MyAsynTask extends AsyncTask<Void,Integer,String> {
    //构造函数
    public MyAsynTask(ExectAsynWorkListener listener){
        this.exectAsynWorkListener = listener;
    }
    private  ExectAsynWorkListener exectAsynWorkListener ;
        @Override
        protected String doInBackground(Void... voids) {
            String str = FileIOUtils.readFile2String(SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp/exercise.txt");
            return str;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            exectAsynWorkListener.onSuccess(aVoid);
        }
}
