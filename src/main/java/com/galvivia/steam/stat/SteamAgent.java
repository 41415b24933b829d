/*
 * Static entry points that forward at once. An activity goes to session setup. A named event map
 * is wrapped in an Event. A player id and its map are passed to Players. No input is checked here.
 */
package com.galvivia.steam.stat;

import android.app.Activity;

import com.galvivia.steam.stat.controller.Events;
import com.galvivia.steam.stat.controller.Players;
import com.galvivia.steam.stat.model.Event;
import com.galvivia.steam.stat.utils.SessionUtils;

import java.util.Map;

/**
 * steam对外接口API 外部用户可以把外部接口类的路径写到Android混淆文件中
 */
public class SteamAgent {

    /**
     * 初始化
     */
    public static void init(Activity activity) {
        SessionUtils.init(activity);
    }

    /**
     * 自定义事件
     *
     * @param eventName
     * @param eventMap
     */
    public static void event(String eventName, Map eventMap) {
        // Building the Event is what stores the data: its constructor writes the static fields and
        // sumMap before Events reads them.
        Events.event(new Event(eventName, eventMap));
    }

    /**
     * 用户信息
     *
     * @param playerId
     * @param player_config
     */
    public static void player(String playerId, Map player_config) {
        Players.player(playerId, player_config);
    }
}
