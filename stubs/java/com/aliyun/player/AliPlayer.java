// Stand-in for com.aliyun.player.AliPlayer (the Aliyun player SDK, not served): a player that
// takes its source as a UrlSource.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {

    void setDataSource(UrlSource urlSource);
}
