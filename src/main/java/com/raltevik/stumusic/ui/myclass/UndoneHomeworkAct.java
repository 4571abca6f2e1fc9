/*
 * Shows one unfinished homework and lets the student upload a local work file, add a message and
 * an optional amount, submit, and pay by WeChat or Alipay. onCreate calls initViews, which loads
 * the homework detail from the server, registers a score receiver and requests a storage key to
 * build the BosUploadManager. Picking a file in LocalWorkAct returns through onActivityResult and
 * starts an upload, whose status callbacks drive the progress block and set uploadDone. The
 * toolbar submit item checks that state, submits, and then either shows the pay dialog or finishes
 * with a reward toast and a REFRESH_UNDONE broadcast. The fields homework, uploader, uploadDone
 * and uploadedHomework are filled by asynchronous callbacks, and the click handlers check them
 * before acting.
 */
package com.raltevik.stumusic.ui.myclass;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.BosUploadManager;
import com.raltevik.stumusic.util.EmojiUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.BaiduKey;
import com.raltevik.stumusic.bean.Homework;
import com.raltevik.stumusic.bean.LocalWork;
import com.raltevik.stumusic.bean.PayInfo;
import com.raltevik.stumusic.bean.PayResult;
import com.raltevik.stumusic.bean.RongyunUserInfo;
import com.raltevik.stumusic.bean.UpdateHomework;
import com.raltevik.stumusic.bean.WeixinInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.ui.materials.PlayVideoAct;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.dialog.LoadingDialog;
import com.raltevik.stumusic.view.popup.ImagePreviewPopup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Random;

/**
 * 未完成作业子页面
 */

public class UndoneHomeworkAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener,
    View.OnClickListener, BosUploadManager.UploadListener {

  @BindView(R.id.tv_claim) TextView tv_claim;
  @BindView(R.id.tv_material) TextView tv_material;
  @BindView(R.id.tv_tracks) TextView tv_tracks;
  @BindView(R.id.tv_update_homework) TextView tv_update_homework;
  @BindView(R.id.tv_least_money) TextView tv_least_money;
  @BindView(R.id.et_input_money) EditText et_input_money;
  @BindView(R.id.et_msg) EditText et_msg;
  /**
   * Set only when the detail request succeeds, so it is null until then; onClick and the submit
   * menu item do nothing while it is null.
   */
  Homework homework;
  /**
   * Shown by the submit item while no finished upload exists; handleUploadState sets it to the
   * uploading text on every status, and statuses 3 and 6 restore the selection prompt.
   */
  private String uploadHint = "请选择要上传的作业";
  /**
   * Registered in initViews only when the intent has extras, which is why onDestroy checks it for
   * null before unregistering.
   */
  private HomeworkScoreReceiver scoreReceiver;
  /**
   * Stays null until the storage key request succeeds; onActivityResult, onPause, onDestroy and
   * the submit item all check for that.
   */
  private BosUploadManager uploader;
  @BindView(R.id.pb_percent) ProgressBar pb_percent;
  @BindView(R.id.tv_percent) TextView tv_percent;
  @BindView(R.id.tv_operations) TextView tv_operations;
  @BindView(R.id.ll_operations) LinearLayout ll_operations;
  @BindView(R.id.iv_delete) ImageView iv_delete;
  @BindView(R.id.ll_main) LinearLayout ll_main;
  @BindView(R.id.iv_undone_music) ImageView iv_undone_music;
  @BindView(R.id.ll_undone_music) LinearLayout ll_undone_music;
  @BindView(R.id.ll_upload_homework) LinearLayout ll_upload_homework;
  @BindView(R.id.btn_look) Button btn_look;
  @BindView(R.id.tv_time) TextView tv_time;
  ImagePreviewPopup musicPopup;
  LocalWork localWork;
  /**
   * Set to true only by upload status 1 and required by the submit item before it submits.
   */
  private boolean uploadDone;
  /**
   * Server reply to a successful submission; once non-null, the submit item goes straight to
   * payment, and the score receiver starts acting.
   */
  private UpdateHomework uploadedHomework;
  /**
   * Taken from the intent extras and passed to the uploader as its id.
   */
  private String homeworkId;
  /**
   * Receives the Alipay result string, posted from the worker thread in startPay with what = 1, so
   * that the dialogs and toasts are created on the thread that owns this handler.
   */
  private Handler payHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          PayResult payResult = new PayResult((String) msg.obj);
          // The value returned here is discarded; only the status and memo parsed from msg.obj are
          // used.
          payResult.getResult();// 同步返回需要验证的信息
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            // The end sequence is a reward toast taken from uploadedHomework, a refresh broadcast
            // and finish, the same as the free-submit path and the score receiver.
            bd.showConfirmDialog("支付成功", new DialogClickListener() {
              @Override public void onDialogClick(View v) {
                bd.showShortToast("作业上传成功，获得"+uploadedHomework.getHandScore()+"学豆");
                MyApp.sendLocalBroadcast(new Intent(Action.REFRESH_UNDONE));
                bd.finishWithAnim();
              }
            });
          } else {
            // 判断resultStatus 为非9000则代表可能支付失败
            if (TextUtils.equals(resultStatus, "8000")) {
              bd.showToast("支付结果确认中");
            } else if (TextUtils.equals(resultStatus, "4000")) {
              bd.showToast("请先安装支付宝客户端");
            } else {
              bd.showLongToast("支付失败：" + payResult.getMemo());
            }
          }
          break;
      }
    }
  };

  /**
   * flag true selects WeChat and false selects Alipay. Both variants post the session, amount,
   * business type and business id, then act on the order data the server returns. showPayDialog
   * always passes business type 1 and the hand id.
   */
  private void startPay(String money, int bustyle, String handId, boolean flag) {
    String payUrl;
    String url;
    if (flag) {
      payUrl = "https://server.example/api/pay/payForWXApp.do";
      new ApiClient(this, payUrl).addParam("sessionId", ((MyApp) getApplication()).getSessionId())
          .addParam("amount", money)
          .addParam("buzType", bustyle + "")
          .addParam("buzId", handId)
          .requestObject(new ObjectCallback<WeixinInfo>() {
            @Override
            public void onSuccess(WeixinInfo weixinInfo) {
              //判断是否安装微信
              IWXAPI api = WXAPIFactory.createWXAPI(UndoneHomeworkAct.this, "YOUR_WECHAT_APP_ID", true);
              api.registerApp(weixinInfo.getAppid());
              if (!api.isWXAppInstalled()) {
                bd.showToast("没有安装微信");
              } else if (!api.isWXAppSupportAPI()) {
                bd.showToast("微信当前版本不支持支付功能");
              } else {
                // Every request field except appId is copied from the server's WeChat order
                // response.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = weixinInfo.getPartnerid();
                request.prepayId = weixinInfo.getPrepayid();
                request.nonceStr = weixinInfo.getNoncestr();
                request.timeStamp = weixinInfo.getTimestamp();
                request.packageValue = weixinInfo.getPackageValue();
                request.sign = weixinInfo.getSign();
                api.sendReq(request);
              }
            }
          }, "正在跳转微信支付");
    } else {
      url = "https://server.example/api/pay/payForAlipayApp.do";
      new ApiClient(this, url).addParam("sessionId",
          ((MyApp) getApplication()).getSessionId())
          .addParam("amount", money)
          .addParam("buzType", bustyle + "")
          .addParam("buzId", handId)
          .requestObject(new ObjectCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
              // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
              // hands the raw result back through payHandler.
              final String payinfo = payInfo.getInfo();
              Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                  // 构造PayTask 对象
                  PayTask alipay = new PayTask(UndoneHomeworkAct.this);
                  // 调用支付接口，获取支付结果
                  String result = alipay.pay(payinfo, true);

                  Message msg = new Message();
                  msg.what = 1;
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
   * 查询作业详情
   */
  private void loadHomeworkDetail(String homeworkId, String homeworkType) {
    new ApiClient(this,
        "https://server.example/api/homework/stuHomeworkDetail.do").addParam(
        "sessionId", ((MyApp) getApplication()).getSessionId())
        .addParam("homeworkId", homeworkId)
        .addParam("type", homeworkType)
        .requestObject(new ObjectCallback<Homework>() {
          // Stores the result and fills in the description. The fee text at the end is set in both
          // branches.
          @Override public void onSuccess(final Homework h) {
            homework = h;
            tv_claim.setText(homework.getHomeworkDesc());
            // When both the grade name and the music name are empty, the homework counts as
            // custom. A score image then replaces the look button and divider; without an image
            // the look button stays. Both labels read "其他".
            if (TextUtils.isEmpty(homework.getGradeName()) &&
                TextUtils.isEmpty(homework.getMusicName())) {
              if (!TextUtils.isEmpty(homework.getMusicImgPath())) {
                btn_look.setVisibility(View.GONE);
                findViewById(R.id.v_line).setVisibility(View.GONE);
                ll_undone_music.setVisibility(View.VISIBLE);
                //显示曲谱
                Glide.with(UndoneHomeworkAct.this)
                    .asBitmap()
                    .load(homework.getMusicImgPath())
                    .into(new SimpleTarget<Bitmap>() {
                      @Override public void onResourceReady(Bitmap resource,
                          Transition<? super Bitmap> transition) {
                        iv_undone_music.setImageBitmap(resource);
                      }
                    });
                // Tapping the score image opens the full-screen preview in onClick.
                iv_undone_music.setOnClickListener(UndoneHomeworkAct.this);
              } else {
                btn_look.setVisibility(View.VISIBLE);
                findViewById(R.id.v_line).setVisibility(View.VISIBLE);
                ll_undone_music.setVisibility(View.GONE);
              }
              tv_material.setText("其他");
              tv_tracks.setText("其他");
            } else {
              // The v_line divider keeps its layout default in this branch, since only the custom
              // branch changes it.
              btn_look.setVisibility(View.VISIBLE);
              ll_undone_music.setVisibility(View.GONE);
              tv_material.setText(homework.getGradeName());
              tv_tracks.setText(homework.getMusicName());
            }
            // The fee is formatted into the Least_money resource string and rendered as HTML
            // markup.
            tv_least_money.setText(Html.fromHtml(
                String.format(getResources().getString(R.string.Least_money),
                    homework.getFee())));
          }
        }, null);
  }

  /**
   * 提交作业
   */
  private void submitHomework(String filepath, String remark, final String money, Integer fileType) {
    // Sends the uploaded object key and upload type with the remark and amount. Success, failure
    // and business-result callbacks each dismiss the progress dialog opened by "正在提交作业".
    new ApiClient(this,
        "https://server.example/api/homework/handHomework.do").addParam(
        "sessionId", ((MyApp) getApplication()).getSessionId())
        .addParam("homeworkId", homework.getId())
        .addParam("fileType", "" + fileType)
        .addParam("filePath", filepath)
        .addParam("remark", remark)
        .addParam("type", "" + homework.getType())
        .addParam("fee", money)
        .requestObject(new ObjectCallback<UpdateHomework>() {
          // The parameter shadows the homework field, so the fee comparison below reads it through
          // UndoneHomeworkAct.this.
          @Override public void onSuccess(final UpdateHomework homework) {
            bd.dismissDialog();
            //提交成功后禁止再修改金额
            et_input_money.setKeyListener(null);
            uploadedHomework = homework;
            // Payment is needed only for a non-zero amount at or above the fee. With fee 5, input
            // "10" opens the pay dialog; with fee 0, input "0" finishes at once.
            if (Integer.parseInt(money) != 0
                && Integer.parseInt(money) >= UndoneHomeworkAct.this.homework.getFee()) {
              showPayDialog(money);
            } else {
              bd.showShortToast("作业上传成功，获得"+homework.getHandScore()+"学豆");
              MyApp.sendLocalBroadcast(new Intent(Action.REFRESH_UNDONE));
              bd.finishWithAnim();
            }
          }

          @Override public void onFailure(Throwable t) {
            bd.dismissDialog();
            super.onFailure(t);
          }
        }, new ApiClient.ResultListener() {
          // The server message is shown only for business exceptions; other result codes are only
          // logged.
          @Override public void onResult(int resultCode, String resultMsg) {
            Logger.info("code:" + resultCode + "  msg:" + resultMsg);
            bd.dismissDialog();
            if (resultCode == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
              bd.showLongToast(resultMsg);
            }
          }
        }, "正在提交作业");
  }

  private void setUploadVisible(boolean visible) {
    if (visible) {
      ll_upload_homework.setVisibility(View.VISIBLE);
    } else {
      ll_upload_homework.setVisibility(View.GONE);
    }
  }

  private void initViews() {
    // Binding must come first so that the view fields exist before any request callback touches
    // them.
    ButterKnife.bind(this);
    Bundle extras = getIntent().getExtras();
    // Without extras only a toast appears: no detail, listeners, receiver or uploader are set up,
    // so homework stays null.
    if (extras == null) {
      bd.showToast(getString(R.string.act_bundle_error));
    } else {
      homeworkId = extras.getString("homeworkid");
      String homeworkType = extras.getString("homeworktype");
      //根据作业ID查询作业详情
      loadHomeworkDetail(homeworkId, homeworkType);
      String time = getIntent().getExtras().getString("time");
      tv_time.setText(time + "天");
      btn_look.setOnClickListener(UndoneHomeworkAct.this);
      findViewById(R.id.btn_chat).setOnClickListener(UndoneHomeworkAct.this);
      tv_update_homework.setOnClickListener(UndoneHomeworkAct.this);
      IntentFilter filter = new IntentFilter();
      filter.addAction(Action.SHOW_HOMEWORKSCORE);
      scoreReceiver = new HomeworkScoreReceiver();
      registerReceiver(scoreReceiver, filter);

      //初始化添加操作区块动画
      LayoutTransition transition = new LayoutTransition();
      transition.setDuration(300);
      ll_operations.setLayoutTransition(transition);
      tv_operations.setOnClickListener(this);
      iv_delete.setOnClickListener(this);
      // Runs last; the uploader exists only after this asynchronous request returns.
      initUploader();
    }
  }

  /**
   * Fetches the teacher's profile and refreshes RongIM's user cache with the id, name and avatar,
   * using an empty Uri when there is no image path. It then opens a private chat.
   */
  private void startChat(String uid) {
    //获取对方用户信息
    new ApiClient(this, "https://server.example/api/common/getUserInfo.do")
        .addParam("userId", uid)
        .requestObject(new ObjectCallback<RongyunUserInfo>() {
          @Override public void onSuccess(RongyunUserInfo ruf) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(ruf.getId(), ruf.getRealName(),
                Uri.parse(ruf.getImagePath() == null ? "" : ruf.getImagePath())));
            RongIM.getInstance()
                .startPrivateChat(UndoneHomeworkAct.this, ruf.getId(), ruf.getRealName());
          }
        }, null);
  }

  private void initUploader() {
    new ApiClient(this, "https://server.example/api/common/getBaiduKey.do").addParam(
        "sessionId", bd.getSessionId())
        .requestObject(new ObjectCallback<BaiduKey>() {
          @Override
          public void onSuccess(BaiduKey baiduKey) {
            // A null key makes uploading impossible, so the page closes instead.
            if (baiduKey == null) {
              bd.showToast("无法上传");
              bd.finishWithAnim();
            } else {
              // The uploader is keyed by homeworkId and reports progress and status back to this
              // activity.
              uploader = new BosUploadManager(UndoneHomeworkAct.this, homeworkId, baiduKey, false);
              uploader.setListener(UndoneHomeworkAct.this);
            }
          }
        }, null);
  }

  /**
   * Both buttons dismiss the dialog and call startPay with the hand id of uploadedHomework, which
   * must already be set. Both callers, the submit success path and the submit item, satisfy this.
   */
  private void showPayDialog(final String money) {

    final LoadingDialog payDialog = new LoadingDialog(UndoneHomeworkAct.this, R.layout.dialog_pay);
    TextView tv_money = (TextView) payDialog.findViewById(R.id.tv_dialog_money);
    tv_money.setText("￥" + money);
    //微信支付
    payDialog.findViewById(R.id.btn_pay_by_wechat).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        payDialog.dismiss();
        startPay(money, 1, uploadedHomework.getHandId() + "", true);
      }
    });
    //支付宝支付
    payDialog.findViewById(R.id.btn_pay_by_alipay).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        payDialog.dismiss();
        startPay(money, 1, uploadedHomework.getHandId() + "", false);
      }
    });
    payDialog.show();
  }

  /**
   * May be called off the main thread, so the views are updated through runOnUiThread. A non-empty
   * name disables the picker, and an empty one restores the hint and re-enables it.
   */
  @Override public void onFileNameChanged(final String fileName) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (!TextUtils.isEmpty(fileName)) {
          tv_update_homework.setText(fileName);
          tv_update_homework.setEnabled(false);
        } else {
          tv_update_homework.setText(getString(R.string.Update_hint));
          tv_update_homework.setEnabled(true);
        }
      }
    });
  }

  /**
   * Updates views directly, unlike the other two listener methods, so it must arrive on the UI
   * thread.
   */
  @Override public void onProgress2(int currentPercent) {
    tv_percent.setText(currentPercent + "%");
    pb_percent.setProgress(currentPercent);
  }

  @Override public void onStatusChanged(final int type) {
    Logger.debug("当前线程： " + Thread.currentThread());
    runOnUiThread(new Runnable() {
      @Override public void run() {
        handleUploadState(type);
      }
    });
  }

  /**
   * Maps uploader statuses onto the progress block. 1 fills to 100% and marks the upload done, 2
   * offers resume, 3 and 6 hide the block, 4 shows a fresh upload at 0%, and 5 is only logged.
   */
  public void handleUploadState(int type) {
    Logger.info("type: " + type);
    uploadHint = "正在上传文件";
    switch (type) {
      case 1:
        tv_percent.setText("100%");
        pb_percent.setProgress(100);
        iv_delete.setVisibility(View.GONE);
        tv_operations.setText("完成");
        tv_operations.setEnabled(false);
        tv_operations.setTextColor(Color.BLACK);
        tv_operations.setVisibility(View.VISIBLE);
        // This is the only place the submit item's upload condition becomes true.
        uploadDone = true;
        break;
      case 2:
        //上传失败
        tv_operations.setText("续传");
        // tv_operations is clickable only in this state, so its click in onClick resumes the
        // upload.
        tv_operations.setEnabled(true);
        tv_operations.setVisibility(View.VISIBLE);
        tv_operations.setTextColor(Color.parseColor("#048b8a"));
        iv_delete.setVisibility(View.GONE);
        break;
      case 6:
        // Closes the "正在取消上传" progress dialog opened by the delete icon before the shared reset.
        bd.dismissDialog();
        // 继续执行 case 3 的重置
      case 3:
        setUploadVisible(false);
        uploadHint = "请选择要上传的作业";
        break;
      case 4:
        //上传进度为0
        setUploadVisible(true);
        tv_percent.setText("0%");
        pb_percent.setProgress(0);
        iv_delete.setVisibility(View.VISIBLE);
        tv_operations.setVisibility(View.GONE);
        break;
      case 5:
        Logger.info("上传有问题");
        break;
    }
  }

  /**
   * Request code 1 matches the picker opened from tv_update_homework. Picks that arrive before the
   * uploader exists are dropped.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1 && resultCode == RESULT_OK) {
      localWork = (LocalWork) data.getExtras().getSerializable("work");
      if (localWork != null && uploader != null) {
        tv_update_homework.setText(localWork.getName());
        tv_update_homework.setEnabled(false);
        uploader.setFileName(localWork.getName());
        long currentTime = System.currentTimeMillis();
        int random = new Random().nextInt(100);
        // The key joins the milliseconds and a random 0–99 as text, not as a sum: 1000 and 7 give
        // "/multipart/homework/10007.MP4". The extension stays .MP4 whatever the upload type.
        uploader.setObjectKey(
            "/multipart/homework/" + currentTime + random + ".MP4");
        uploader.setUploadType(localWork.getType());
        uploader.setFilePath(localWork.getPath());
        uploader.startUpload();
      }
    }
  }

  /**
   * All buttons stay inert until the homework detail has loaded.
   */
  @Override public void onClick(View view) {
    if (homework == null) {
      return;
    }
    if (view.getId() == R.id.btn_chat) {
      //开始聊天
      if (!TextUtils.isEmpty(homework.getTeacherId())) {
        startChat(homework.getTeacherId());
      } else {
        bd.showToast("暂时无法联系");
        // After one failed attempt the chat button stops responding for the rest of this page.
        findViewById(R.id.btn_chat).setClickable(false);
      }
    } else if (view.getId() == R.id.btn_look) {
      //查看教材
      if (TextUtils.isEmpty(homework.getMusicId())) {
        bd.showToast("还没有相关教材");
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("gradeid", "");
        bundle.putString("musicId", homework.getMusicId());
        bundle.putString("title", homework.getMusicName());
        bd.startActivity(PlayVideoAct.class, bundle);
      }
    } else if (view.getId() == R.id.iv_undone_music) {
      musicPopup = new ImagePreviewPopup(this, homework.getMusicImgPath(), iv_undone_music);
      musicPopup.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
    } else if (view.getId() == R.id.tv_update_homework) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("isUpdate", true);
      // isUpdate tells LocalWorkAct that it was opened from here; the result comes back with
      // request code 1.
      bd.startActivityForResult(LocalWorkAct.class, 1, bundle);
    } else if (view.getId() == R.id.tv_operations) {
      uploader.startUpload();
    } else if (view.getId() == R.id.iv_delete) {
      // This dialog stays until status 6 arrives in handleUploadState.
      bd.showProgress("正在取消上传");
      uploader.pauseUpload();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_undone);
    // The toolbar menu supplies the submit item handled in onMenuItemClick.
    Toolbar toolbar = setupMenu(R.menu.menu_homework_sub);
    toolbar.setOnMenuItemClickListener(this);
    setTitleText("未完成作业");
    initViews();
  }

  /**
   * Unregisters the receiver and releases the uploader only when they were created.
   */
  @Override protected void onDestroy() {
    if (scoreReceiver != null) {
      unregisterReceiver(scoreReceiver);
    }
    if (uploader != null) {
      uploader.release();
    }
    super.onDestroy();
  }

  /**
   * An empty amount counts as "0". After a submission this only reopens payment. Otherwise the
   * checks run in order: upload finished, no emoji, non-empty message, and amount at least the fee
   * when the fee is non-zero. With fee 10, an empty amount fails the last check because 0 < 10.
   */
  @Override public boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.sub) {
      if (homework != null) {
        String money;
        if (TextUtils.isEmpty(et_input_money.getText().toString().trim())) {
          money = "0";
        } else {
          money = et_input_money.getText().toString().trim();
        }
        // 作业已提交时再次点击需要跳转支付界面
        if (uploadedHomework != null) {
          if (Integer.parseInt(money) != 0 && Integer.parseInt(money) >= homework.getFee()) {
            // Passes the trimmed text, which equals money here because an empty field would have
            // made money "0" and failed the check.
            showPayDialog(et_input_money.getText().toString().trim());
          }
        } else {
          String remark = et_msg.getText().toString().trim();
          if (uploader == null ||
              TextUtils.isEmpty(uploader.getObjectKey()) ||
              !uploadDone) {
            bd.showToast(uploadHint);
          } else if (EmojiUtils.containsEmoji(remark)){
            bd.showToast("不能输入表情");

          } else if (TextUtils.isEmpty(remark)) {
            bd.showToast("请输入留言");

          } else if (homework.getFee() != 0 && Integer.parseInt(money) < homework.getFee()) {
            bd.showToast("请输入至少最低的感恩金额");

          } else {
            //提交作业
            submitHomework(uploader.getObjectKey(), remark, money, uploader.getUploadType());
          }
        }
      }
    }
    // Returning false reports the item as not consumed in every case.
    return false;
  }

  @Override protected void onPause() {
    super.onPause();
    if (uploader != null) {
      // Runs on every pause, including when the picker or a payment app comes to the front.
      uploader.cancelUpload();
    }
  }

  //监听作业得分广播
  class HomeworkScoreReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Action.SHOW_HOMEWORKSCORE) && uploadedHomework != null) {
        bd.showShortToast("作业上传成功，获得"+uploadedHomework.getHandScore()+"学豆");
        MyApp.sendLocalBroadcast(new Intent(Action.REFRESH_UNDONE));
        bd.finishWithAnim();
      }
    }
  }
}
