// Stand-in for Alipay's PayTask (not on Maven Central): no payment can be made, so every pay is
// answered as cancelled by the user (resultStatus 6001) in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
