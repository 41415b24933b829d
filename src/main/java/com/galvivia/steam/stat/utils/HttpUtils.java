package com.galvivia.steam.stat.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the agent's encoded stats to the analytics server and returns the server's reply.
 */
public class HttpUtils {

    private static String LOGTAG = "HttpUtils";

    /**
     * Scheme, host and port the uploads go to, in place of those of the fixed LAN address the
     * agent names: this machine.
     */
    public static String serverAddress = "http://127.0.0.1:80";

    /**
     * Tries url, then url2 if the first cannot be reached.
     */
    public static String sendData2Server(Context context, String url, String url2, String data) throws Exception {
        try {
            return post(url, data);
        } catch (IOException e) {
            LogUtil.log(LOGTAG, e);
            return post(url2, data);
        }
    }

    private static String post(String url, String data) throws IOException {
        URL server = new URL(serverAddress);
        URL target = new URL(server.getProtocol(), server.getHost(), server.getPort(), new URL(url).getFile());
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
