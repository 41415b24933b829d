// Stand-in for com.aliyun.player.source.UrlSource (the Aliyun player SDK, not served): the
// address of the media to play.
package com.aliyun.player.source;

public class UrlSource {
    private String mUri;

    public void setUri(String uri) {
        mUri = uri;
    }
}
