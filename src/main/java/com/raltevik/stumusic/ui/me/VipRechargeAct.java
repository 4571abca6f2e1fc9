/*
 * Shows the current user's avatar, name and membership status, lists the VIP packages returned by
 * the server, and starts a WeChat or Alipay payment for the package the user picks. Each time the
 * screen resumes, loadUserInfo requests membership info, parses its nested JSON into vipList and
 * inflates one row per package. Each row's button stores its list index as a tag, so onClick can
 * find the package and open showPayDialog. Both dialog buttons call startPay with the package
 * price and month count and differ only in the payment channel. Alipay results arrive on a worker
 * thread and go through payHandler to the main thread, while the WeChat branch only hands the
 * request to the WeChat app.
 */
package com.raltevik.stumusic.ui.me;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.PayInfo;
import com.raltevik.stumusic.bean.PayResult;
import com.raltevik.stumusic.bean.User;
import com.raltevik.stumusic.bean.VipInfo;
import com.raltevik.stumusic.bean.WeixinInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.RoundImageView;
import com.raltevik.stumusic.view.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;

public class VipRechargeAct extends BaseBackAct implements View.OnClickListener {


    @BindView(R.id.riv_vip_head)
    RoundImageView riv_vip_head;

    @BindView(R.id.tv_vip_name)
    TextView tv_vip_name;

    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;

    @BindView(R.id.ll_vip_package)
    LinearLayout ll_vip_package;

    /**
     * Packages from the latest membership response; indexed by the tag on each row's button and
     * replaced on every reload.
     */
    private List<VipInfo> vipList;

    /**
     * Message code used by the Alipay worker thread; payHandler ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity and its
     * toasts run on the UI thread, even though the Alipay result is produced on payThread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay, which PayResult splits
                    // into status and memo.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {
                        bd.showToast("支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            bd.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            // Status 4000 is reported to the user as a prompt to install the
                            // Alipay client rather than as a generic failure.
                            bd.showToast("请先安装支付宝客户端");
                        } else {
                            // 其他值判断为支付失败
                            bd.showToast("支付失败：" + payResult.getMemo());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Both channels send the same four parameters (session id, amount, buzType and buzId, with the
     * numbers turned into strings by concatenation), and the last requestObject argument is the
     * loading text. Only the success callback is handled here.
     */
    private void startPay(int amount, int buzType, final String buzId, boolean byWechat) {
        if (byWechat) {
            new ApiClient(this, "https://app.example/api/pay/payForWXApp.do")
                    .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                    .addParam("amount", amount + "")
                    .addParam("buzType", buzType + "")
                    .addParam("buzId", buzId)
                    .requestObject(new ObjectCallback<WeixinInfo>() {
                        @Override
                        public void onSuccess(WeixinInfo weixinInfo) {
                            // The app-installed check runs before the API-support check, and
                            // either failure ends with a toast and no request sent.
                            final IWXAPI msgApi = WXAPIFactory.createWXAPI(VipRechargeAct.this, "YOUR_WECHAT_APP_ID", true);
                            msgApi.registerApp(weixinInfo.getAppid());
                            boolean isPaySupported = msgApi.isWXAppInstalled();
                            if (!isPaySupported) {
                                bd.showToast("没有安装微信");
                            } else if (!msgApi.isWXAppSupportAPI()) {
                                bd.showToast("微信当前版本不支持支付功能");
                            } else {
                                // Every payment field except appId is copied unchanged from the
                                // server's WeixinInfo, so the signature is built entirely on the
                                // server.
                                PayReq request = new PayReq();
                                request.appId = "YOUR_WECHAT_APP_ID";
                                request.partnerId = weixinInfo.getPartnerid();
                                request.prepayId = weixinInfo.getPrepayid();
                                request.nonceStr = weixinInfo.getNoncestr();
                                request.timeStamp = weixinInfo.getTimestamp();
                                request.packageValue = weixinInfo.getPackageValue();
                                request.sign = weixinInfo.getSign();
                                // Hands control to the WeChat app; this class does not receive the
                                // payment result.
                                msgApi.sendReq(request);
                            }
                        }
                    }, "正在跳转微信支付");
        } else {
            new ApiClient(this, "https://app.example/api/pay/payForAlipayApp.do")
                    .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                    .addParam("amount", amount + "")
                    .addParam("buzType", buzType + "")
                    .addParam("buzId", buzId)
                    .requestObject(new ObjectCallback<PayInfo>() {
                        @Override
                        public void onSuccess(PayInfo payInfo) {
                            final String orderInfo = payInfo.getInfo();   // 订单信息

                            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                            // thread instead of the UI thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(VipRechargeAct.this);
                                    String result = alipay.pay(orderInfo, true);

                                    // The result is posted back tagged SDK_PAY_FLAG because toasts
                                    // must be shown from the main thread.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }, "正在跳转支付宝支付");
        }
    }

    /**
     * position is the package's index in vipList. It is stored as the button tag, and onClick
     * reads it back, so rows must be added in list order.
     */
    private void addPackageView(int position, VipInfo vipInfo, boolean isRenewal) {
        View view = View.inflate(this, R.layout.item_vip_package, null);
        TextView tv_vip_month = (TextView) view.findViewById(R.id.tv_vip_month);
        // The Vip_package string resource is formatted with the month count and price, then parsed
        // as HTML for styling.
        tv_vip_month.setText(Html.fromHtml(String.format(getResources().getString(R.string.Vip_package), vipInfo.getMonth(), vipInfo.getMoney() + "")));

        TextView tv_vip_original_price = (TextView) view.findViewById(R.id.tv_vip_original_price);
        tv_vip_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_vip_original_price.setText("原价" + vipInfo.getYuanjia() + "元");

        TextView tv_vip_bean = (TextView) view.findViewById(R.id.tv_vip_bean);
        tv_vip_bean.setText("赠送" + vipInfo.getScore() + "学豆");

        Button btn_vip_pay = (Button) view.findViewById(R.id.btn_vip_pay);
        btn_vip_pay.setTag(position);
        // isRenewal comes from whether the user already has a membership end time, and it selects
        // the renew label or the open label.
        if (isRenewal) {
            btn_vip_pay.setText("续费");
        } else {
            btn_vip_pay.setText("开通");
        }
        btn_vip_pay.setOnClickListener(this);

        ll_vip_package.addView(view);
    }


    /**
     * Builds the payment dialog for one package; both channel buttons share the same amount,
     * buzType and buzId.
     */
    private void showPayDialog(final VipInfo vipInfo) {
        final LoadingDialog dialog = new LoadingDialog(this, R.layout.dialog_pay);
        TextView tv_dialog_money = (TextView) dialog.findViewById(R.id.tv_dialog_money);
        // Shows the integer price with two decimals: 30 becomes "30.00". A price of 0 becomes
        // ".00", because "#" prints no leading zero.
        DecimalFormat fnum = new DecimalFormat("#.00");
        tv_dialog_money.setText("￥" + fnum.format(vipInfo.getMoney()));
        View btn_pay_by_wechat = dialog.findViewById(R.id.btn_pay_by_wechat);
        btn_pay_by_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before startPay so it does not stay above the request's
                // loading dialog or the payment app.
                dialog.dismiss();
                // buzId is the package's month count as a string, so a 12-month package sends
                // "12".
                startPay(vipInfo.getMoney(), 2, vipInfo.getMonth() + "", true);
            }
        });
        View btn_pay_by_alipay = dialog.findViewById(R.id.btn_pay_by_alipay);
        btn_pay_by_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startPay(vipInfo.getMoney(), 2, vipInfo.getMonth() + "", false);
            }
        });
        dialog.show();
    }


    private void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Does nothing when no user is logged in, so neither the header nor the package list is
     * filled.
     */
    private void loadUserInfo() {
        User user = ((MyApp) getApplication()).getCurrentUser();
        if (user != null) {
            Glide.with(this).load(user.getImagePath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded image into riv_vip_head
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Logger.log("onException:" + e + "  model:" + model
                                    + "  isFirstResource:" + isFirstResource);
                            riv_vip_head.setImageResource(R.mipmap.register_head);
                            // Returning true tells Glide the failure is handled, so the default
                            // head set on the line above is what stays shown.
                            return true;
                        }
                    })
                    .into(riv_vip_head);
            tv_vip_name.setText(user.getStudentName());

            //我的会员
            new ApiClient(this, "https://app.example/api/pay/vipInfo.do")
                    .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                    .requestObject(new ObjectCallback<VipInfo>() {
                        @Override
                        public void onSuccess(VipInfo vipInfo) {
                            boolean isRenewal;
                            // An empty or null end time is treated as "not a member"; any other
                            // value is shown through the Vip_text template.
                            if (TextUtils.isEmpty(vipInfo.getEndTime())) {
                                //不是会员
                                tv_vip_time.setText("您还不是会员");
                                isRenewal = false;
                            } else {
                                //是会员
                                tv_vip_time.setText(Html.fromHtml(String.format(getResources().getString(R.string.Vip_text), vipInfo.getEndTime())));
                                isRenewal = true;
                            }
                            // The package list arrives as a JSON string inside the membership
                            // response and is parsed into a separate list of VipInfo objects.
                            vipList = JSON.parseArray(vipInfo.getJson(), VipInfo.class);
                            // This runs on every resume, so old rows are cleared first; without
                            // this, each return to the screen would add the packages again.
                            ll_vip_package.removeAllViews();
                            for (int i = 0; i < vipList.size(); i++) {
                                addPackageView(i, vipList.get(i), isRenewal);
                            }
                        }
                    }, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed Integer set in addPackageView. The range check skips an index that
        // no longer fits vipList.
        int position = (int) v.getTag();
        if (position >= 0 && position <= vipList.size() - 1) {
            showPayDialog(vipList.get(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_recharge);
        createToolbar();
        setTitleText("我的会员");
        bindViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the membership status when the user comes back from the WeChat
        // or Alipay app.
        loadUserInfo();
    }
}
