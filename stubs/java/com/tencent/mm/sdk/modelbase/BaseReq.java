// Stand-in for the WeChat SDK's BaseReq (sign-in and share service): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
