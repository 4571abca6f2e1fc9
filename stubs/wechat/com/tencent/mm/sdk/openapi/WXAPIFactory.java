// Stand-in for the old WeChat SDK's WXAPIFactory (not on Maven Central): a WeChat that reports
// itself installed and supported and accepts every request (pay or share); it never answers,
// so no payment completes. The last accepted request is kept in lastRequest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }
        };
    }
}
