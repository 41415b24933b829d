/*
 * Turns a stored media path into a full CDN URL by prefixing Constants.CDN_URL. Empty input yields
 * an empty string.
 */
package com.allano.chori.android.utils;

import com.allano.chori.android.Constants;
import com.blankj.utilcode.util.StringUtils;

public class CDNUtils {

    /**
     *获得CDN地址
     */
    public static String getCdnUrl(String url){
        if(StringUtils.isEmpty(url)){
            return "";
        }
        // Local paths under /storage and temp .wav or .pcm files are returned unchanged.
        if(url.startsWith("http")){
            if(url.indexOf(".com/")>0){
                url = url.substring(url.indexOf(".com/")+4,url.length());
            }
              if(url.indexOf(".cn/")>0){
                url = url.substring(url.indexOf(".cn/")+3,url.length());
            }
              url = Constants.CDN_URL + url;
        }else if(url.startsWith("/storage")||url.endsWith("/temp.wav")||url.endsWith("/temp.pcm")){
        }else{
            url = Constants.CDN_URL + url;
        }
        return url;
    }



}
