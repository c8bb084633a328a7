/*
 * Shares a web page to WeChat, either to a chat or to the timeline. shareWXReadyRx packs the app
 * id, the WeChat package name and the icon address into an array. getHttpBitmap blocks while it
 * downloads an image. shareWXRX builds the web page message with a scaled thumbnail and sends it
 * through a newly created IWXAPI.
 */
package com.belsavan.ledian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享
 */
public class ShareUtils {
    // 微信开放平台AppID（占位，与微信登录所用的相同）
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    // 微信要求缩略图不超过32K
    private static final int THUMB_SIZE = 150;

    /**
     * 分享前的准备：{微信AppID, 微信包名, 分享图标地址}
     */
    public static String[] shareWXReadyRx(String iconUrl) {
        // Callers read the array by index: 0 is the app id, 1 the package name and 2 the icon
        // address.
        return new String[]{WECHAT_APP_ID, WECHAT_PACKAGE_NAME, iconUrl};
    }

    /**
     * 下载网络图片（阻塞，需在子线程调用），失败时为null
     */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts bound how long the calling thread can block.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                // decodeStream returns null for bytes it cannot decode, so a null result covers
                // both undecodable data and an IOException.
                return BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Disconnects on success and on failure alike, after the stream has closed.
                conn.disconnect();
            }
        }
    }

    /**
     * 分享网页到微信
     *
     * @param type 0是微信好友 1是微信朋友圈
     */
    public static void shareWXRX(WeakReference<Context> contextRef, String appId, String packageName, String title,
                                 String content, String url, int type, Bitmap thumb) {
        Context context = contextRef.get();
        // A cleared reference drops the share without any message.
        if (context == null) {
            return;
        }
        // A new IWXAPI is created and registered with the given app id on every share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // thumb must be non-null; it is squeezed to 150 by 150 px whatever its aspect ratio.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Any type other than 1 goes to a chat, so 0 and unexpected values are treated the same.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
