/*
 * Shows one saved local work, either a video or an audio recording, and lets the user delete,
 * rename or share it from a toolbar popup. onCreate inflates the layout and then calls
 * initVideoPlayer, which binds the views, opens the writable database and reads the LocalWork
 * passed under "work" in the intent extras. The popup reports its clicks back through onClick,
 * which acts on that same localWork and database. onDestroy releases the recording player and
 * closes the database.
 */
package com.raltevik.stumusic.ui.studycenter.local;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.base.BaseVideoAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.LocalWork;
import com.raltevik.stumusic.ui.studycircle.UploadAct;
import com.raltevik.stumusic.util.CharacterUtil;
import com.raltevik.stumusic.util.DensityUtil;
import com.raltevik.stumusic.util.EmojiUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.dialog.LoadingDialog;
import com.raltevik.stumusic.view.popup.LocalInfoPopup;
import com.raltevik.stumusic.view.playrecording.PlayRecordingView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * The type codes are handled as follows: 1 plays as video, 2 and 3 play as recordings, and 3 also
 * shows a score panel.
 */
public class LocalInfoAct extends BaseVideoAct implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    @BindView(R.id.prv_recording)
    PlayRecordingView prv_recording;
    @BindView(R.id.tv_local_name)
    TextView tv_local_name;
    @BindView(R.id.tv_local_time)
    TextView tv_local_time;
    @BindView(R.id.tv_score_name)
    TextView tv_score_name;
    @BindView(R.id.tv_score)
    TextView tv_score;
    /**
     * The field name differs from the id it is bound to, ll_ksong_desc, and the binding class uses
     * the field name.
     */
    @BindView(R.id.ll_ksong_desc)
    LinearLayout ll_kson_desc;
    /**
     * These are opened in initVideoPlayer, and the database is closed in onDestroy.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    LocalWork localWork;
    LocalInfoPopup popupWindow;
    private View rootView;
    private IWXAPI wxApi;

    /**
     * On confirm, the media file is removed only if it exists, but the table row is deleted either
     * way, and then the activity finishes.
     */
    private void showDeleteDialog() {//是否删除作品
        bd.showConfirmDialog("是否删除该作品?", new DialogClickListener() {

            @Override
            public void onDialogClick(View v) {
                String sql = "delete from contact where _id=" + localWork.getId();
                File file = new File(localWork.getPath());
                if (file.exists()) {
                    file.delete();
                }
                database.execSQL(sql);
                bd.showToast("操作成功");
                bd.dismissDialog();
                LocalInfoAct.this.finish();
            }
        });
    }

    /**
     * A name with emoji or special characters shows a toast and keeps the dialog open so the user
     * can retry. An empty or blank name just closes the dialog with no update.
     */
    private void showRenameDialog() {//改名字
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setContentView(R.layout.dialog_msg_et);
        final EditText text = (EditText) dialog.findView(R.id.et_name);
        final Button btn_cancel = (Button) dialog.findView(R.id.btn_cancle);
        final Button btn_sure = (Button) dialog.findView(R.id.btn_sure);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = text.getText().toString().trim();
                if (EmojiUtils.containsEmoji(name)) {
                    bd.showLongToast("不能输入表情");
                } else if (CharacterUtil.containsSpecialChar(name)) {
                    bd.showLongToast("不能输入特殊字符");
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        // Bound parameters keep the user's text out of the SQL string, and the id
                        // is passed as a String.
                        String sql = "update contact set name=? where _id=?";
                        try {
                            database.execSQL(sql, new Object[]{name, String.valueOf(localWork.getId())});
                            // The label is only updated once execSQL has returned without
                            // throwing, so a failed update leaves the old name shown.
                            tv_local_name.setText(name);
                            bd.showToast("操作成功");
                        } catch (Exception e) {
                            bd.showLongToast("操作失败");
                        }
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void initVideoPlayer() {
        // The views are bound before super.initVideoPlayer so that any bound fields it or the code
        // below touches are already set.
        ButterKnife.bind(this);
        super.initVideoPlayer();
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // The extras are expected to hold a Serializable LocalWork under "work", because every
        // later step reads localWork.
        localWork = (LocalWork) getIntent().getExtras().getSerializable("work");
        if (localWork.getType() == 1) {
            setTitleText("视频播放");
            videoPlayer.videoLayout.setVisibility(View.VISIBLE);
            prv_recording.rl_recordingView.setVisibility(View.GONE);
            File file = new File(localWork.getPath());
            // Both values are logged in whole megabytes by integer division. For example,
            // 5,242,880 bytes / 1024 / 1024 gives 5.
            Logger.log(file.length() / 1024 / 1024 + " " + ((MyApp) getApplication()).getVideoTime() / 1024 / 1024);
            playVideo(localWork.getPath());
        } else if (localWork.getType() == 2 || localWork.getType() == 3) {
            setTitleText("录音播放");
            videoPlayer.videoLayout.setVisibility(View.GONE);
            prv_recording.rl_recordingView.setVisibility(View.VISIBLE);
            prv_recording.setUrl(localWork.getPath());
            if (localWork.getType() == 3) {
                ll_kson_desc.setVisibility(View.VISIBLE);
                tv_score_name.setText(localWork.getScoreName());
                tv_score.setText(localWork.getTotalScore() + "分");
            }
        }
        tv_local_name.setText(localWork.getName());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // java.sql.Date reads the long as milliseconds since the epoch, and only the date part is
        // shown.
        Date date = new Date(localWork.getCreatetime());
        tv_local_time.setText(sf.format(date));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_delete:
                showDeleteDialog();
                popupWindow.dismiss();
                break;
            case R.id.pop_rename:
                showRenameDialog();
                popupWindow.dismiss();
                break;
            // Only types 1 and 2 open UploadAct, with the same path and type. For type 3, the
            // popup just closes.
            case R.id.pop_share:
                if (localWork.getType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", localWork.getPath());
                    bundle.putInt("type", 1);
                    bd.startActivity(UploadAct.class, bundle);
                } else if (localWork.getType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", localWork.getPath());
                    bundle.putInt("type", 2);
                    bd.startActivity(UploadAct.class, bundle);

                }
                popupWindow.dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.act_local_info, null);
        setContentView(rootView);
        // The menu's add item opens the action popup handled in onMenuItemClick.
        setupMenu(R.menu.menu_class_add).setOnMenuItemClickListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // This must run after setContentView, because binding looks up views in the inflated
        // layout.
        initVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recording view is paused whatever the type, even when it is hidden for video.
        prv_recording.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prv_recording.player.release();
        if (database != null) {
            database.close();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                // A new popup is built on each click, and this activity is its click listener.
                // onClick then dismisses whichever popup was shown last.
                popupWindow = new LocalInfoPopup(this, localWork.getType(), this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(10);
                }
                // The popup is shifted 80dp to the left of the menu item's anchor.
                popupWindow.showAsDropDown(findViewById(R.id.add), DensityUtil.dp2px(this, -80), 0);
                break;
        }
        return false;
    }
}
