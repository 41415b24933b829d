/*
 * Keeps one process-wide list of receivers, each paired with its filter, and delivers an intent by
 * action alone. sendBroadcast posts onReceive to the main looper for each matching receiver, so
 * delivery happens after the sending call has returned. All three public instance methods
 * synchronize on the single instance, which guards the shared lists.
 */
package com.allano.chori.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内推送消息的广播通道，与 support 包的 LocalBroadcastManager 互不相通：
 * 注册的接收者在主线程收到 action 匹配的广播。
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * receivers and filters are parallel lists: index i of one belongs to index i of the other, so
     * every add or remove must touch both.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walks backwards so that a removal does not shift indices still to be checked; a receiver
        // registered twice loses every pairing, matched by identity.
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    /**
     * @return 是否有接收者匹配
     */
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).matchAction(intent.getAction())) {
                final BroadcastReceiver receiver = receivers.get(i);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReceive(appContext, intent);
                    }
                });
                matched = true;
            }
        }
        return matched;
    }
}
