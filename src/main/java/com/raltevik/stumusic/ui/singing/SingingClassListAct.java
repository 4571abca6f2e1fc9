/*
 * Shows a two-column grid of singing classes, filtered by the isFree intent extra, and opens a
 * class's music list when an item is tapped. It also lets the user buy or renew the vocal
 * privilege. onCreate reads isFree, binds the views, starts the first page load through the
 * refresh view and calls fetchVocalInfo. fetchVocalInfo fills the banner text, the pay button
 * label and the vocalInfos price options. The pay button opens a dialog that hands the first
 * option to startPay: WeChat payments go through the WeChat SDK, and Alipay payments run on a
 * worker thread and report back through handler. A successful Alipay result or a SINGING_REFRESH
 * broadcast calls fetchVocalInfo again.
 */
package com.raltevik.stumusic.ui.singing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.PayInfo;
import com.raltevik.stumusic.bean.PayResult;
import com.raltevik.stumusic.bean.SingingClassList;
import com.raltevik.stumusic.bean.VocallInfo;
import com.raltevik.stumusic.bean.WeixinInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.singing.adapter.SingingClassAdapter;
import com.raltevik.stumusic.view.dialog.LoadingDialog;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * The activity is its own click, grid-item and paging listener. bd is not declared here and comes
 * from BaseBackAct; it supplies the session id, the current user, toasts and navigation.
 */
public class SingingClassListAct extends BaseBackAct implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseRefreshView.BaseRefreshViewListener {

    @BindView(R.id.bfv_singing)
    BaseRefreshView<SingingClassList> mRefreshView;
    @BindView(R.id.tv_singing_text)
    TextView tv_singing_text;
    @BindView(R.id.btn_singing_pay)
    Button btn_singing_pay;

    /**
     * Price options parsed from the json string of the vocal info response. The list stays null
     * until a parse succeeds, and onClick only ever uses its first entry.
     */
    private List<VocallInfo> vocalInfos;
    /**
     * Intent extra that defaults to 0 when absent. It picks the title and is sent unchanged as the
     * isFree filter of every class-list request.
     */
    private int isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singing_list);
        createToolbar();
        isFree = getIntent().getIntExtra("isFree", 0);
        setTitleText(isFree == 0 ? "儿童歌唱" : "声乐伴奏");
        initViews();
        fetchVocalInfo();
    }

    /**
     * Registered in initViews and unregistered in onDestroy; these two calls must stay paired for
     * every activity instance.
     */
    private RefreshReceiver refreshReceiver;

    private void initViews() {
        ButterKnife.bind(this);
        SingingClassAdapter adapter = new SingingClassAdapter(this);
        mRefreshView.setAdapter(adapter);
        mRefreshView.setLayoutManager(new GridLayoutManager(this, 2));
        mRefreshView.setBaseRefreshViewListener(this);
        adapter.setOnItemClickListener(this);
        // Runs only after the adapter, layout manager and listener are attached, so the refresh
        // view has all three in place when the first page is requested.
        mRefreshView.onRefresh();

        btn_singing_pay.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Action.SINGING_REFRESH);
        refreshReceiver = new SingingClassListAct.RefreshReceiver();
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops a late SINGING_REFRESH broadcast from
        // reaching fetchVocalInfo on a destroyed activity.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it can call fetchVocalInfo on the enclosing activity. It
     * reloads only the privilege banner and price options, not the class grid.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Action.SINGING_REFRESH)) {
                fetchVocalInfo();
            }
        }
    }

    /**
     * Paging callback from the refresh view. size and start arrive as strings and are forwarded as
     * they are, together with the session id and isFree, to the class-list endpoint.
     */
    @Override
    public void onLoad(String size, final String start, Boolean fromStart) {
        new ApiClient(this, "https://server.example/api/vocalMusic/classList.do")
            .addParam("sessionId", bd.getSessionId())
            .addParam("start", start)
            .addParam("size", size)
            .addParam("isFree", isFree + "")
            .requestList(new ListCallback<SingingClassList>() {
                @Override
                public void onFailure(Throwable e) {
                    mRefreshView.showLoadError();
                }

                @Override
                public void onSuccess(List<SingingClassList> datas) {
                    // A null list leaves the view unchanged, while an empty list is still passed
                    // on to showData.
                    if (datas != null) {
                        mRefreshView.showData(datas);
                    }
                }
            }, new ApiClient.ResultListener() {
                @Override
                public void onResult(int rCode, String msg) {
                    // A business-exception code carries a server message. That message becomes the
                    // empty-state hint and an empty list is shown instead of an error screen; any
                    // other code shows the load error.
                    if (rCode == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
                        mRefreshView.setNoDataHint(msg);
                        mRefreshView.showData(new ArrayList<SingingClassList>());
                    } else {
                        mRefreshView.showLoadError();
                    }
                }
            }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_singing_pay: {
                // Does nothing until fetchVocalInfo has parsed the options; only the first option
                // is offered in the dialog.
                if (vocalInfos != null) {
                    showPayDialog(vocalInfos.get(0));
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The class id and name travel to SingingMusicListAct in a Bundle under the keys
        // singing_class_id and singing_music_title.
        SingingClassList classList = (SingingClassList) adapter.getItem(position);
        if (classList != null) {
            Bundle data = new Bundle();
            data.putString("singing_class_id", classList.getId());
            data.putString("singing_music_title", classList.getClassesName());
            bd.startActivity(SingingMusicListAct.class, data);
        }
    }

    /**
     * Created during activity construction on the main thread, so Alipay results posted from the
     * worker thread in startPay are handled where toasts and view updates are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 is the only what value used. The Alipay worker thread sets it and puts the raw
                // result string in obj.
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 refreshes the vocal info. Statuses 8000 and 4000 get their
                    // own toasts, and every other status shows the memo from the result.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        bd.showToast("支付成功");
                        fetchVocalInfo();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            bd.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            bd.showToast("请先安装支付宝客户端");
                        } else {
                            bd.showToast("支付失败：" + payResult.getMemo());
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 发起微信或支付宝支付
     */
    private void startPay(int payMoney, int type, String musicId, boolean wx) {
        // wx selects both the endpoint and the response type: WeixinInfo for WeChat, or PayInfo
        // carrying an order string for Alipay. Both requests send the same amount, buzType and
        // buzId parameters.
        if (wx) {
            new ApiClient(this, "https://server.example/api/pay/payForWXApp.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("amount", payMoney + "")
                .addParam("buzType", type+"")
                .addParam("buzId", musicId)
                .requestObject(new ObjectCallback<WeixinInfo>() {
                    @Override
                    public void onSuccess(WeixinInfo record) {
                        IWXAPI api = WXAPIFactory.createWXAPI(SingingClassListAct.this, "YOUR_WECHAT_APP_ID", true);
                        api.registerApp(record.getAppid());
                        // The install and API-support checks come before the request is built, so
                        // a missing or unsupported WeChat app only produces a toast.
                        if (!api.isWXAppInstalled()) {
                            bd.showToast("没有安装微信");
                        } else if (!api.isWXAppSupportAPI()) {
                            bd.showToast("微信当前版本不支持支付功能");
                        } else {
                            // Every field except appId is copied from the server response. The
                            // client computes none of them, so the request carries exactly what
                            // the server signed.
                            PayReq req = new PayReq();//调起微信
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = record.getPartnerid();
                            req.prepayId = record.getPrepayid();
                            req.nonceStr = record.getNoncestr();
                            req.timeStamp = record.getTimestamp();
                            req.packageValue = record.getPackageValue();
                            req.sign = record.getSign();
                            api.sendReq(req);
                        }
                    }
                }, "正在跳转微信支付");
        } else {
            new ApiClient(this, "https://server.example/api/pay/payForAlipayApp.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("amount", payMoney + "")
                .addParam("buzType", type + "")
                .addParam("buzId", musicId)
                .requestObject(new ObjectCallback<PayInfo>() {
                    @Override
                    public void onSuccess(PayInfo record) {
                        final String orderInfo = record.getInfo();
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // thread and passes its result string back to handler as message 1.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(SingingClassListAct.this);
                                String result = alipay.pay(orderInfo, true);
                                android.os.Message msg = new android.os.Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }, "正在跳转支付宝支付");
        }
    }


    private void showPayDialog(final VocallInfo vocallInfo) {
        final LoadingDialog dialog = new LoadingDialog(this, R.layout.dialog_singingpay);
        TextView tv_money = (TextView) dialog.findViewById(R.id.tv_dialog_money);
        TextView tv_singing_pay = (TextView) dialog.findViewById(R.id.tv_singing_pay);
        // The month count fills the placeholder in the string resource, and the result is rendered
        // as HTML.
        tv_singing_pay.setText(Html.fromHtml(String.format(getString(R.string.singing_dialog_pay),vocallInfo.getMonth())));
        // The pattern #.00 always prints two decimals and no leading zero, so 30 prints as ￥30.00
        // and 0 prints as ￥.00.
        tv_money.setText("￥" + new DecimalFormat("#.00").format(vocallInfo.getMoney()));
        dialog.findViewById(R.id.btn_pay_by_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons dismiss the dialog first, then send buzType 3 with the month
                // count as the business id; they differ only in the wx flag.
                dialog.dismiss();
                startPay(vocallInfo.getMoney(), 3, vocallInfo.getMonth()+"", true);
            }
        });
        dialog.findViewById(R.id.btn_pay_by_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startPay(vocallInfo.getMoney(), 3, vocallInfo.getMonth()+"", false);
            }
        });
        dialog.show();
    }


    /**
     * Reloads the privilege state. A record with empty json changes nothing, a null end time shows
     * the not-yet-subscribed text, and otherwise the end time is shown and the button offers
     * renewal.
     */
    private void fetchVocalInfo() {

        new ApiClient(this, "https://server.example/api/pay/vocalInfo.do")
                .addParam("sessionId", bd.getSessionId())
                .requestObject(new ObjectCallback<VocallInfo>() {
                    @Override
                    public void onSuccess(VocallInfo record) {
                        if (record != null && !TextUtils.isEmpty(record.getJson())) {
                            if (record.getEndTime() == null) {
                                try {
                                    // getCurrentUser declares TimeoutException. On a timeout the
                                    // banner keeps its previous text, but the button label below
                                    // is still updated.
                                    tv_singing_text.setText("尊敬的" + bd.getCurrentUser().getStudentName() + ",您还没开通声乐特权");
                                } catch (TimeoutException e) {
                                    e.printStackTrace();
                                }
                                btn_singing_pay.setText("开通");
                            } else {
                                try {
                                    tv_singing_text.setText(Html.fromHtml(String.format(getString(R.string.singing_text),bd.getCurrentUser().getStudentName(),record.getEndTime())));
                                } catch (TimeoutException e) {
                                    e.printStackTrace();
                                }
                                btn_singing_pay.setText("续费");
                            }
                            try {
                                // A parse failure is only logged and leaves vocalInfos at its
                                // previous value, so the pay button keeps offering the last known
                                // option.
                                vocalInfos = JSON.parseArray(record.getJson(), VocallInfo.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }
}
