/*
 * Shows the score of a finished sight-singing recording, plays the recording back, uploads it for
 * sharing, and lets the user save it under a name in a local SQLite table. onCreate reads the
 * score id, score, file path and score name from the intent extras, binds the views and starts the
 * upload at once. uploadState tracks the upload, and pendingShare lets a share request made before
 * the upload succeeds be carried out by the success callback. Local saving and uploading can
 * finish in either order: if the save comes first, updateShareRecord writes the share id into the
 * saved row; if the upload comes first, the insert includes it. Sharing sends a WeChat webpage
 * message whose link ends in the server's share id.
 */
package com.raltevik.stumusic.ui.ksong;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.util.EmojiUtils;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.dialog.LoadingDialog;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;
import com.raltevik.stumusic.view.popup.SharePopup;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//视唱评估
public class KSongScoreAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    @BindView(R.id.drv_recording)
    DailyRecordingView drv_recording;
    @BindView(R.id.rl_socre)
    RelativeLayout rl_socre;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_score_title)
    TextView tv_score_title;
    @BindView(R.id.btn_save_local)
    Button btn_save_local;
    /**
     * Total score from the extras; it is shown on screen, sent as the upload grade and used in the
     * share text.
     */
    private int score;
    private View rootView;
    private String filePath;
    private String scoreId;
    private String scoreName;
    /**
     * Set when the user confirms a save name; updateShareRecord uses it to find the saved row.
     */
    private String recordingName;
    /**
     * Server id of the uploaded recording; it stays empty until an upload succeeds.
     */
    private String shareId;
    private IWXAPI wxApi;
    /**
     * WeChat scene chosen by the popup buttons before share runs; it is read only when the message
     * is finally sent.
     */
    private int shareScene;


    /**
     * Upload states: a failed state lets the next share attempt retry the upload.
     */
    private final int STATE_FAILED = 0;
    private final int STATE_UPLOADING = 1;
    private final int STATE_UPLOADED = 2;

    private int uploadState;
    /**
     * Set when the user asks to share before the upload has succeeded, so the success callback
     * shares right away.
     */
    private boolean pendingShare;


    private SharePopup sharePopup;

    /**
     * Share link prefix; the upload success callback appends the share id to it.
     */
    private StringBuffer shareUrl = new StringBuffer("https://music.app.example/marketManage/share.do?id=");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view, also the anchor for the share popup.
        rootView = View.inflate(this, R.layout.act_ksong_score, null);
        setContentView(rootView);
        setTitleText("视唱评分");
        setupMenu(R.menu.menu_class_rest).setOnMenuItemClickListener(this);
        // The navigation listener can only be attached when the base class has set up a toolbar.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button shows this text only after a successful local save, so leaving
                    // then needs no confirmation.
                    if ("已保存".equals(btn_save_local.getText().toString().trim())) {
                        bd.finishWithAnim();
                    } else {
                        bd.showConfirmDialog("当前音频未保存，确定离开？", new DialogClickListener() {
                            @Override
                            public void onDialogClick(View view) {
                                bd.finishWithAnim();
                            }
                        });
                    }
                }
            });
        }
        // The keys must match those the starting screen puts in its bundle.
        Bundle bundle = getIntent().getExtras();
        scoreId = bundle.getString("scoreid");
        score = bundle.getInt("score");
        filePath = bundle.getString("path");
        scoreName = bundle.getString("scoreName");
        // WeChat handle used by share to check for the app and by shareWebpage to send the
        // message.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        initViews();
        // The upload starts as soon as the screen opens so a share id is usually ready before the
        // user taps share; null is passed where share passes a progress message.
        uploadRecording(null);
    }

    @Override
    protected void onDestroy() {
        // Releases the recording view's player when the screen is destroyed.
        drv_recording.player.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        drv_recording.pause();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The restart item asks for confirmation, then opens KSongAct again with the same score
        // id.
        if (item.getItemId() == R.id.rest) {
            bd.showConfirmDialog("是否重新视唱？", new DialogClickListener() {
                @Override
                public void onDialogClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scoreid", scoreId);
                    bd.startActivity(KSongAct.class, bundle);
                }
            });
        }
        return false;
    }

    private void initViews() {
        // Binding must happen before any bound field is used; onCreate calls this after
        // setContentView, so the views exist.
        ButterKnife.bind(this);
        drv_recording.ll_daily_recording.setVisibility(View.VISIBLE);
        drv_recording.play(filePath);
        // The score text pops in: alpha goes 0 to 1 while both scales go 0 to 1.5 and back to 1,
        // over one second.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(tv_score,"alpha",0f,1f)
                ,ObjectAnimator.ofFloat(tv_score,"scaleX",0f,1.5f,1f)
                ,ObjectAnimator.ofFloat(tv_score,"scaleY",0f,1.5f,1f));
        animatorSet.setDuration(1000);
        animatorSet.start();
        tv_score.setText("视唱总得分：\n"+score+"分");
        tv_score_title.setText("");
        findViewById(R.id.btn_share).setOnClickListener(this);
        btn_save_local.setOnClickListener(this);
    }

    /**
     * Marks the upload as running, or as failed with a toast when the recording file is missing.
     * Otherwise it posts the wav file with the session id, grade and score id, allowing 60
     * seconds. On success it stores the share id, extends the share link, shares if a share was
     * pending and records the id in any saved row. Every failure path sets STATE_FAILED, so the
     * next share tap uploads again.
     */
    private void uploadRecording(final String log) {
        uploadState = STATE_UPLOADING;
        File file = new File(filePath);
        if (!file.exists()) {
            bd.showToast("文件不存在，请重新录制");
            uploadState = STATE_FAILED;
            return;
        }
        new ApiClient(this, "https://music.app.example/api/market/saveShareRecord.do").addFile("file.wav", file)
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("grade", score + "")
                .addParam("scoreId", scoreId)
                .setTimeout(60000L)
                .requestObject(new ObjectCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject bean) {
                        // Closes the progress dialog that share may have shown while the user
                        // waited.
                        bd.dismissDialog();
                        shareId = bean.getString("id");
                        shareUrl.append(shareId);
                        uploadState = STATE_UPLOADED;
                        if (pendingShare) {
                            shareWithCover();
                        }
                        // This only writes to the database if the recording has already been saved
                        // locally.
                        updateShareRecord(shareId);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A network failure leaves the state failed so a later share retries.
                        uploadState = STATE_FAILED;
                        bd.dismissDialog();
                    }
                }, new ApiClient.ResultListener() {
                    // Shows the server's message and hides any loading dialog; a later share
                    // retries the upload.
                    @Override
                    public void onResult(int result, String msg) {
                        uploadState = STATE_FAILED;
                        bd.showToast(msg);
                        bd.dismissDialog();
                    }
                }, log);
    }

    /**
     * Loads every existing name from the contact table, then shows a dialog prefilled with a
     * suggested name. The database stays open while the dialog is up and is closed by cancel or by
     * a successful save. Confirming rejects empty names, names with emoji and names already in the
     * table; a valid name inserts a row with type 3 and marks the button as saved.
     */
    private void saveRecordingLocally() {
        final DatabaseHelper sqLiteOpenHelper = new DatabaseHelper(KSongScoreAct.this);
        final SQLiteDatabase database = sqLiteOpenHelper.getWritableDatabase();
        // Names are read once, before the dialog opens; the duplicate check compares against this
        // snapshot.
        Cursor cursor = database.rawQuery("select name from contact", null);
        final List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        final LoadingDialog dialog = new LoadingDialog(KSongScoreAct.this);
        // The dialog cannot be dismissed by back or an outside tap, so it closes only through its
        // buttons, which close the database.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_msg_et);
        final EditText text = (EditText) dialog.findView(R.id.et_name);
        Random random = new Random();
        // The suggestion is the score name in double angle brackets followed by two random numbers
        // from 0 to 99 joined together; for example "Ode" with 7 and 42 gives "<<Ode>>742".
        text.setText("<<" + scoreName + ">>" + random.nextInt(100) + random.nextInt(100));
        Button btn_cancle = (Button) dialog.findView(R.id.btn_cancle);
        Button btn_sure = (Button) dialog.findView(R.id.btn_sure);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database.close();
                sqLiteOpenHelper.close();
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordingName = text.getText().toString().trim();
                if (TextUtils.isEmpty(recordingName)) {
                    bd.showToast("请输入名称");
                } else {
                    if (EmojiUtils.containsEmoji(recordingName)) {
                        bd.showToast("不能输入表情");
                    } else {
                        if (!TextUtils.isEmpty(recordingName)) {
                            for (String string : names) {
                                // The match is exact; on a duplicate the field is cleared and the
                                // dialog stays open for another try.
                                if (string.equals(recordingName)) {
                                    bd.showToast("名称重复，请再次输入");
                                    text.setText("");
                                    return;
                                }
                            }
                            File file = new File(filePath);
                            String sql;
                            Object[] args;
                            // An empty share id means the upload has not succeeded yet, so the row
                            // is inserted without one and updateShareRecord fills it in later; all
                            // user values go in as bound arguments.
                            if (TextUtils.isEmpty(shareId)) {
                                sql = " insert into contact (type,name,path,scoreId,totalScore,scoreName,createtime) values('" + 3 + "',?,?,?,?,?,?)";
                                args = new Object[]{recordingName, file.getAbsolutePath(), String.valueOf(scoreId), String.valueOf(score), String.valueOf(scoreName), String.valueOf(System.currentTimeMillis())};
                            } else {
                                sql = " insert into contact (type,name,path,shareId,scoreId,totalScore,scoreName,createtime) values('" + 3 + "',?,?,?,?,?,?,?)";
                                args = new Object[]{recordingName, file.getAbsolutePath(), shareId, String.valueOf(scoreId), String.valueOf(score), String.valueOf(scoreName), String.valueOf(System.currentTimeMillis())};
                            }
                            database.execSQL(sql, args);
                            bd.showShortToast("保存成功");
                            // The button's text and clickability mark the recording as saved; the
                            // navigation listener and updateShareRecord both rely on them.
                            btn_save_local.setText("已保存");
                            btn_save_local.setClickable(false);
                            database.close();
                            sqLiteOpenHelper.close();
                            dialog.dismiss();
                        } else {
                            bd.showToast("请输入名称");
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Treats an unclickable save button as the sign that a row exists, and sets the share id on
     * the row whose name is recordingName. If nothing has been saved yet it does nothing, and a
     * later save inserts the id directly.
     */
    private void updateShareRecord(String shareId) {
        if (!btn_save_local.isClickable()) {
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            sqLiteDatabase.execSQL("update contact set shareId = ? where name = ?", new Object[]{String.valueOf(shareId), String.valueOf(recordingName)});
            sqLiteDatabase.close();
            databaseHelper.close();
        }
    }

    /**
     * Needs WeChat installed. After a successful upload it shares at once. After a failed upload
     * it marks the share as pending and uploads again with a progress message. While an upload is
     * running it marks the share as pending and shows progress until the success callback shares.
     */
    private void share() {
        if (!wxApi.isWXAppInstalled()) {
            bd.showToast("没有安装微信");
        } else {
            if (uploadState == STATE_UPLOADED) {
                shareWithCover();
            } else if (uploadState == STATE_FAILED) {
                pendingShare = true;
                uploadRecording("正在上传");
            } else if (uploadState == STATE_UPLOADING) {
                pendingShare = true;
                bd.showProgress("正在上传");
            }
        }
    }

    /**
     * Uses the current user's profile image, loaded through Glide, as the thumbnail when a path is
     * set, and otherwise the launcher icon. With Glide, shareWebpage runs only once the bitmap is
     * ready, so sending is asynchronous.
     */
    private void shareWithCover() {
        if (!TextUtils.isEmpty(((MyApp) getApplication()).getCurrentUser().getImagePath())) {
            Glide.with(this).asBitmap().load(((MyApp) getApplication()).getCurrentUser().getImagePath()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    shareWebpage(resource);
                }
            });
        } else {
            shareWebpage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
    }

    /**
     * Builds a webpage message pointing at the share link, titled with the score name and
     * describing the score, and sends it to the scene the popup chose.
     */
    private void shareWebpage(Bitmap bitmap) {
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = shareUrl.toString();
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = scoreName;
        msg.description = "我在《Melody》APP里完成了一首视唱练习，得到了" + score + "分。";
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A unique transaction tag, for example time 12345 gives "webpage12345".
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = shareScene;
        wxApi.sendReq(req);
    }

    /**
     * With a null prefix the result is the current time in milliseconds alone.
     */
    private String appendTimestamp(String src) {
        return null == src ? String.valueOf(System.currentTimeMillis()) : src + System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // The same handler serves the share and save buttons and the popup's buttons, since the
        // popup is built with this activity as its listener.
        switch (v.getId()) {
            case R.id.btn_share:
                // A new popup is created on each tap; the other popup cases dismiss the latest
                // one, so they depend on this case having run first.
                sharePopup = new SharePopup(this, KSongScoreAct.this);
                sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_we_chat:
                // Chat or Moments is chosen here, before share runs, so a share delayed until the
                // upload finishes still uses the right scene.
                shareScene = SendMessageToWX.Req.WXSceneSession;
                sharePopup.dismiss();
                share();
                break;
            case R.id.btn_we_chat_moments:
                shareScene = SendMessageToWX.Req.WXSceneTimeline;
                sharePopup.dismiss();
                share();
                break;
            // A tap on the popup background or its cancel button just closes the popup.
            case R.id.ll_pop_share:
            case R.id.btn_cancle:
                sharePopup.dismiss();
                break;
            case R.id.btn_save_local:
                saveRecordingLocally();
                break;
        }
    }
}
