/*
 * Lets a user sing along to a song's backing video or audio while an AudioRecorder captures the
 * microphone, then names the recording and stores its file path in the local contact table.
 * onCreate reads the song from the intent extras and calls initViews, which binds the views and
 * starts the recorder in a paused state. Choosing video or audio sets mode, and switchMode fills
 * the speed options and begins playback. The start button flips the recorder's paused flag and the
 * player together, while a one-second timer adds only unpaused seconds to the title. The save,
 * cancel, back and pause paths all pause both before showing a dialog or leaving, and the save
 * path ends in saveRecording.
 */
package com.raltevik.stumusic.ui.singing;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltevik.ijkplayertest.DensityUtil;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.SingingMusicInfo;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.ui.me.VipRechargeAct;
import com.raltevik.stumusic.util.CharacterUtil;
import com.raltevik.stumusic.util.EmojiUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.coustomview.CustomPlayerView;
import com.raltevik.stumusic.view.coustomview.PlayerCallback;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.dialog.LoadingDialog;
import com.raltevik.stumusic.view.recorder.AudioRecorder;
import com.raltevik.stumusic.view.recorder.RecordErrorListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;

public class SingingInfoAct extends BaseBackAct implements View.OnClickListener, PlayerCallback, RecordErrorListener {
    @BindView(R.id.btn_singing_start)
    Button btn_singing_start;
    @BindView(R.id.btn_singing_cancel)
    Button btn_singing_cancel;
    @BindView(R.id.btn_singing_save)
    Button btn_singing_save;
    @BindView(R.id.btn_singing_video)
    Button btn_singing_video;
    @BindView(R.id.btn_singing_record)
    Button btn_singing_record;
    @BindView(R.id.btn_select)
    Button btn_select;
    @BindView(R.id.fl_singing_select)
    FrameLayout fl_singing_select;
    @BindView(R.id.cp_view)
    CustomPlayerView cp_view;
    @BindView(R.id.pv_sheet_music)
    PhotoView pv_sheet_music;
    @BindView(R.id.fl_play)
    FrameLayout fl_play;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.rb_slowly)
    RadioButton rb_slowly;
    @BindView(R.id.rb_normal)
    RadioButton rb_normal;
    @BindView(R.id.rg_speed)
    RadioGroup rg_speed;
    @BindView(R.id.tv_no_path)
    TextView tv_no_path;
    private SingingMusicInfo musicInfo;

    private AudioRecorder recorder;
    private Bitmap sheetBitmap;
    private boolean isFirstStart = true;
    private Long elapsedMillis = 0L;
    private String musicName;
    /**
     * 0 means no mode has been picked yet; the start button refuses to run until a video or audio
     * button sets 1 or 2.
     */
    private int mode = 0;//判断是视频演唱还是音频跟唱模式,1为演唱，2为跟唱
    private File recordFile;
    String extraInfo = "";

    //消息3为下载失败
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                bd.dismissDialog();
                bd.showToast("下载失败");
            }
        }
    };

    /**
     * Called with the two paths of the current mode, normal speed first and slow second. An empty
     * path greys out its radio button and disables it. Normal speed is checked whenever it exists,
     * and slow is checked only when normal is missing. The listener is replaced on each call, so
     * it holds the paths and mode of the latest switch.
     */
    private void updateSpeedOptions(final int mode, final String normalPath, final String slowPath) {
        if (TextUtils.isEmpty(normalPath)) {
            rb_normal.setEnabled(false);
            rb_normal.setBackgroundResource(R.color.gray_dc);
            rb_normal.setTextColor(Color.parseColor("#ffffff"));
        } else {
            rb_normal.setEnabled(true);
            rb_normal.setBackgroundResource(R.drawable.select_rb_music);
            rb_normal.setTextColor(getResources().getColorStateList(R.color.select_rb_text));
            rb_normal.setChecked(true);
        }
        if (TextUtils.isEmpty(slowPath)) {
            rb_slowly.setEnabled(false);
            rb_slowly.setBackgroundResource(R.color.gray_dc);
            rb_slowly.setTextColor(Color.parseColor("#ffffff"));
        } else {
            rb_slowly.setEnabled(true);
            rb_slowly.setBackgroundResource(R.drawable.select_rb_music);
            rb_slowly.setTextColor(getResources().getColorStateList(R.color.select_rb_text));
            if (TextUtils.isEmpty(normalPath)) rb_slowly.setChecked(true);
        }
        // Changing speed first pauses a running recording so the new source starts with recording
        // stopped. The chosen path is then reloaded as video in mode 1 or as audio in mode 2.
        rg_speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (!recorder.isPaused()) {
                    recorder.setPaused(true);
                    updateStartButton();
                }
                if (checkedId == R.id.rb_normal && !TextUtils.isEmpty(normalPath)) {
                    if (mode == 1)
                        playMedia(normalPath, false, false);
                    else if (mode == 2)
                        playMedia(normalPath, true, false);
                } else if (checkedId == R.id.rb_slowly && !TextUtils.isEmpty(slowPath)) {
                    if (mode == 1)
                        playMedia(slowPath, false, false);
                    else if (mode == 2)
                        playMedia(slowPath, true, false);
                }
            }
        });
    }

    /**
     * Glide loads the sheet image into the zoomable PhotoView only when a path is set; otherwise
     * the view keeps what the layout gives it.
     */
    private void loadSheetMusic(SingingMusicInfo musicInfo) {
        if (!TextUtils.isEmpty(musicInfo.getImagePath())) {
            Glide.with(this).load(musicInfo.getImagePath()).into(pv_sheet_music);
        }
    }

    /**
     * @param path           数据源
     * @param isAudio        数据来源否是音频
     * @param isNeedAddWrite 是否需要添加写权限
     */
    private void playMedia(String path, boolean isAudio, boolean isNeedAddWrite) {
        cp_view.setDataSource(path, null, isAudio);
        if (!isNeedAddWrite) {
            cp_view.preparePlayer();
        } else if (Build.VERSION.SDK_INT >= 23) {//动态需要获取写权限
            boolean b = Settings.System.canWrite(this);
            if (!b) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            } else {
                cp_view.prepareWithSettings();
            }
        } else {
            cp_view.prepareWithSettings();
        }
    }

    /**
     * The recorder's paused state is saved before it is forced to pause, so choosing "取消" restarts
     * playback and recording only if they were running when the dialog opened. The timer is
     * restarted either way; its ticks add time only while the recorder is unpaused.
     */
    private void confirmSave(final String path) {
        bd.getDialog().setCancelable(false);
        //弹出对话框前，暂停一下录音
        final boolean isPause = recorder.isPaused();
        recorder.setPaused(true);
        updateStartButton();
        bd.showFourFieldCancelDialog("提示", "是否保存?", "取消", "确定", new DialogClickListener() {
            @Override
            public void onDialogClick(View v) {
                if (!isPause) {
                    cp_view.start();
                    recorder.setPaused(false);
                    updateStartButton();
                }
                startTimer();
            }
        }, new DialogClickListener() {
            @Override
            public void onDialogClick(View v) {
                // The recorder is stopped before the file is read, so the length checked is that
                // of the finished file. A length of 0 is treated as the microphone permission
                // being denied, and the user is sent to the app's settings page.
                recorder.stop();
                recordFile = new File(path);
                Logger.log("saveFile" + recordFile.length());
                if (recordFile.length() == 0) {
                    bd.showMidDialog("没有开启权限，无法录音", new DialogClickListener() {
                        @Override
                        public void onDialogClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                } else if (recordFile.length() > ((MyApp) getApplication()).getRecordTime()) {
                    bd.showLongToast("录音大于" + (int) (((MyApp) getApplication()).getRecordTime() / 1024 / 1024) + "M，建议重新录音");
                    if (recordFile.exists()) {
                        recordFile.delete();
                    }
                } else {
                    saveRecording();
                }
            }
        });
    }

    /**
     * Shows a "not yet available" hint and hides the speed group when both paths of the given mode
     * are empty, and hides the hint when at least one exists. INVISIBLE keeps the hint's space in
     * the layout, while GONE on the speed group removes it.
     */
    private void updateNoPathHint(int mode) {
        if (mode == 2) {
            if (TextUtils.isEmpty(musicInfo.getRecordPathOne()) && TextUtils.isEmpty(musicInfo.getRecordPathTwo())) {
                tv_no_path.setVisibility(View.VISIBLE);
                tv_no_path.setText("该音频暂未上架");
                rg_speed.setVisibility(View.GONE);
            } else {
                tv_no_path.setVisibility(View.INVISIBLE);
                rg_speed.setVisibility(View.VISIBLE);
            }
        } else if (mode == 1) {
            if (TextUtils.isEmpty(musicInfo.getVideoPathOne()) && TextUtils.isEmpty(musicInfo.getVideoPathTwo())) {
                tv_no_path.setVisibility(View.VISIBLE);
                tv_no_path.setText("该视频暂未上架");
                rg_speed.setVisibility(View.GONE);
            } else {
                tv_no_path.setVisibility(View.INVISIBLE);
                rg_speed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the speed options, shows the switch button only when the other mode has media, and
     * plays the first non-empty path: path one before path two. When both paths are empty nothing
     * is played.
     */
    private void switchMode(int mode) {
        //加载Options
        if (mode == 1) {
            updateSpeedOptions(mode, musicInfo.getVideoPathOne(), musicInfo.getVideoPathTwo());
            if (hasMediaForMode(2)) {//另一个模式有数据则显示切换按钮
                btn_select.setVisibility(View.VISIBLE);
                btn_select.setText("切换音频");
            } else {
                btn_select.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(musicInfo.getVideoPathOne())) {
                playMedia(musicInfo.getVideoPathOne(), false, false);
            } else if (!TextUtils.isEmpty(musicInfo.getVideoPathTwo())) {
                playMedia(musicInfo.getVideoPathTwo(), false, false);
            }
        } else if (mode == 2) {
            updateSpeedOptions(mode, musicInfo.getRecordPathOne(), musicInfo.getRecordPathTwo());
            if (hasMediaForMode(1)) {
                btn_select.setVisibility(View.VISIBLE);
                btn_select.setText("切换视频");
            } else {
                btn_select.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(musicInfo.getRecordPathOne())) {
                playMedia(musicInfo.getRecordPathOne(), true, false);
            } else if (!TextUtils.isEmpty(musicInfo.getRecordPathTwo())) {
                playMedia(musicInfo.getRecordPathTwo(), true, false);
            }
        }
    }

    /**
     * In mode 1 the video paths are checked, and in mode 2 the record paths. && binds tighter than
     * ||, so each mode's pair is tested only under its own mode; any other value returns false.
     */
    private boolean hasMediaForMode(int mode) {
        return mode == 1 && (!TextUtils.isEmpty(musicInfo.getVideoPathOne()) || !TextUtils.isEmpty(musicInfo.getVideoPathTwo()))
                || mode == 2 && (!TextUtils.isEmpty(musicInfo.getRecordPathOne()) || !TextUtils.isEmpty(musicInfo.getRecordPathTwo()));
    }

    /**
     * Both are created in startTimer and cleared in stopTimer; non-null means the elapsed-time
     * ticker is running.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * stopTimer runs first because a cancelled Timer or TimerTask cannot be scheduled again, so
     * every start builds a new pair. The first tick runs at once with no delay. The tick only
     * posts to the UI thread, where elapsedMillis is changed and the title is set.
     */
    private void startTimer() {
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Paused seconds are skipped, so the title shows time actually
                            // recorded rather than wall-clock time since the start.
                            if (!recorder.isPaused()) {
                                elapsedMillis += 1000L;
                                setTitleText(stringForTime(elapsedMillis));
                            }
                        }
                    });
                }
            };
        }
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * All existing names in contact are read once before the dialog opens, and the duplicate check
     * runs against that list. The same database handle is used for the insert and is closed on
     * either button before the activity finishes.
     */
    private void saveRecording() {
        final DatabaseHelper helper = new DatabaseHelper(SingingInfoAct.this);
        final SQLiteDatabase db = helper.getWritableDatabase();
        //查询数据库contact表是否有重名的
        Cursor c = db.rawQuery("select name from contact", null);
        final List<String> names = new ArrayList<>();
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        final LoadingDialog loadingDialog = new LoadingDialog(SingingInfoAct.this);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.dialog_msg_et);
        final EditText et_name = (EditText) loadingDialog.findView(R.id.et_name);
        // The default name is the music name followed by the hour and minute in 24-hour form, so a
        // recording saved at 14:35 ends in "1435".
        et_name.setText(musicName + new SimpleDateFormat("HHmm").format(System.currentTimeMillis()));
        Button btn_canle = (Button) loadingDialog.findView(R.id.btn_cancle);
        Button btn_sure = (Button) loadingDialog.findView(R.id.btn_sure);
        // Cancelling here throws away the recording file and leaves the screen, because the
        // recorder has already been stopped and cannot continue.
        btn_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordFile.exists()) {
                    recordFile.delete();
                }
                helper.close();
                bd.finishWithAnim();
                loadingDialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, emoji, special characters, then an exact match with
                // an existing name. Only a name passing all of them is inserted. A duplicate
                // clears the field so the user can type again while the dialog stays open.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    bd.showLongToast("请输入名称");
                } else if (EmojiUtils.containsEmoji(name)) {
                    bd.showLongToast("不能输入表情");
                } else if (CharacterUtil.containsSpecialChar(name)) {
                    bd.showLongToast("不能输入特殊字符");
                } else if (!TextUtils.isEmpty(name)) {
                    boolean isNameRepeat = false;
                    for (String s : names) {
                        if (s.equals(name)) {
                            isNameRepeat = true;
                            break;
                        }
                    }
                    if (isNameRepeat) {
                        bd.showLongToast("名称重复，请再次输入");
                        et_name.setText("");
                    } else {
                        // The row is inserted with type fixed to '2', and createtime is stored as
                        // the current epoch milliseconds written as text.
                        String sql = " insert into contact (type,name,path,createtime) values('2',?,?,?)";
                        try {
                            db.execSQL(sql, new Object[]{name, recordFile.getAbsolutePath(),
                                    String.valueOf(System.currentTimeMillis())});
                            bd.showShortToast("录音已保存到本地作品中");
                        } catch (SQLException e) {
                            bd.showLongToast("操作失败");
                        }
                        helper.close();
                        bd.finishWithAnim();
                        loadingDialog.dismiss();
                    }
                } else {
                    bd.showLongToast("请输入名称");
                }
            }
        });
        loadingDialog.show();
    }

    /**
     * Times of zero or below, and of a full day or more, return "00:00". Hours appear only when
     * non-zero: 65000 ms gives 65 s, so "01:05". 3725000 ms gives 3725 s, 1 hour, 62 % 60 = 2
     * minutes and 5 seconds, so "1:02:05".
     */
    public String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return hours > 0 ?
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * ButterKnife.bind must come before any field view is used. The recorder is started while
     * already paused, so it keeps running for the whole screen and is switched on and off with
     * setPaused instead of being restarted.
     */
    public void initViews() {
        ButterKnife.bind(this);
        btn_select.setVisibility(View.INVISIBLE);
        btn_singing_record.setOnClickListener(this);
        btn_singing_video.setOnClickListener(this);
        btn_select.setOnClickListener(this);

        recorder = new AudioRecorder(SingingInfoAct.this);
        recorder.setPaused(true);
        recorder.start();
        recorder.setErrorListener(this);

        btn_singing_start.setOnClickListener(this);
        btn_singing_cancel.setOnClickListener(this);
        btn_singing_save.setOnClickListener(this);
        cp_view.setPlayerCallback(SingingInfoAct.this);
        //加载图片
        loadSheetMusic(musicInfo);

        // The 300 ms layout transition animates ll_main when children appear or disappear, for
        // example when the speed group or the cancel button changes visibility.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(300);
        ll_main.setLayoutTransition(layoutTransition);

        rg_speed.setVisibility(View.GONE);
    }

    /**
     * Code 5 reveals the cancel button the first time it arrives. Code 6 opens the save
     * confirmation for the recorder's WAV file and stops the ticker; other codes do nothing.
     */
    @Override
    public void onPlayStateChanged(int code) {
        switch (code) {
            case 5:
                if (isFirstStart) {
                    isFirstStart = false;
                    btn_singing_cancel.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                confirmSave(recorder.getWavPath());
                stopTimer();
                break;
        }
    }

    /**
     * The button shows the action it will perform next: start icon and "继续" while paused, pause
     * icon and "暂停" while recording. setBounds is required because setCompoundDrawables draws
     * nothing for a drawable without bounds.
     */
    public void updateStartButton() {
        //两种状态（暂停和继续）的图标
        if (recorder.isPaused()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_singing_start);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            btn_singing_start.setCompoundDrawables(drawable, null, null, null);
            btn_singing_start.setCompoundDrawablePadding(10);
            btn_singing_start.setText("继续");
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_singing_pasue);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            btn_singing_start.setCompoundDrawables(drawable, null, null, null);
            btn_singing_start.setCompoundDrawablePadding(10);
            btn_singing_start.setText("暂停");
        }
    }

    @Override
    public void onError2() {
        bd.showMidDialog("没有开启权限，无法录音", new DialogClickListener() {
            @Override
            public void onDialogClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                bd.finishWithAnim();
            }
        });
    }

    /**
     * Before the first start there is nothing to discard, so the activity finishes at once.
     * Afterwards the player, recorder and ticker are all paused before asking, and "取消" restores
     * recording only if it was running before. Confirming stops the recorder and deletes its WAV
     * file.
     */
    public void confirmCancel() {
        bd.getDialog().setCancelable(false);
        if (!isFirstStart) {
            //录制开始后则点击取消即停止播放
            cp_view.pause();
            //弹出对话框前，先暂停一下录音和播放
            final boolean isPause = recorder.isPaused();
            recorder.setPaused(true);
            updateStartButton();
            stopTimer();
            bd.showConfirmCancelDialog("是否放弃本次录音", new DialogClickListener() {
                @Override
                public void onDialogClick(View v) {
                    startTimer();
                    if (!isPause) {
                        cp_view.start();
                        recorder.setPaused(false);
                        updateStartButton();
                    }
                }
            }, new DialogClickListener() {
                @Override
                public void onDialogClick(View v) {
                    recorder.stop();
                    String savePath = recorder.getWavPath();
                    if (!TextUtils.isEmpty(savePath)) {
                        File saveFile = new File(savePath);
                        if (saveFile.exists()) {
                            //退出时删除没有保存的录音文件
                            saveFile.delete();
                        }
                    }
                    // The activity finishes whether or not a recording file existed.
                    bd.finishWithAnim();
                }
            });
        } else {
            bd.finishWithAnim();
        }
    }

    /**
     * Only request code 200 from playMedia is handled. The player is prepared only if the
     * permission is now granted; otherwise nothing is played.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //请求写权限返回结果的处理
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean b = Settings.System.canWrite(this);
                if (b) {
                    cp_view.prepareWithSettings();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                //录音每次需要暂停再开始
                if (!recorder.isPaused()) {
                    recorder.setPaused(true);
                    updateStartButton();
                }
                //视频演唱于音频跟唱的切换
                if (mode == 1) {
                    mode = 2;
                    switchMode(mode);
                    // Landscape is only used for full-screen video, so it is dropped when moving
                    // to audio.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//演唱切换到跟唱后取消全屏
                    }
                } else if (mode == 2) {
                    mode = 1;
                    switchMode(mode);
                }
                // The hint is updated after switchMode, so it reflects the new mode's paths.
                updateNoPathHint(mode);
                break;
            // Both mode buttons hide the selection panel, which is shown until a mode is chosen.
            case R.id.btn_singing_video:
                mode = 1;
                fl_singing_select.setVisibility(View.GONE);
                updateNoPathHint(mode);
                switchMode(mode);
                break;
            case R.id.btn_singing_record:
                mode = 2;
                updateNoPathHint(mode);
                fl_singing_select.setVisibility(View.GONE);
                switchMode(mode);
                break;
            case R.id.btn_singing_cancel:
                confirmCancel();
                break;
            case R.id.btn_singing_save:
                // Playback and the ticker are stopped before the dialog; confirmSave itself pauses
                // the recorder.
                cp_view.pause();
                stopTimer();
                confirmSave(recorder.getWavPath());
                break;
            case R.id.btn_singing_start:
                if (mode == 0) {
                    bd.showToast("请选择音频或视频后开始");
                    break;
                }
                // The first press starts playback and reveals cancel. Example in mode 2: the
                // recorder was paused, so it is unpaused, the button shows "暂停", the player is
                // started, and because elapsedMillis is still 0 the ticker starts. Its immediate
                // first tick makes the title 00:01. Later presses only flip the paused flag and
                // pause or start the player to match.
                if (isFirstStart) {
                    isFirstStart = false;
                    btn_singing_cancel.setVisibility(View.VISIBLE);
                    cp_view.start();
                }
                if (!btn_singing_save.isEnabled()) {
                    btn_singing_save.setEnabled(true);
                }
                if (recorder.isPaused()) {
                    recorder.setPaused(false);
                } else {
                    recorder.setPaused(true);
                }
                updateStartButton();
                if (recorder.isPaused()) {
                    cp_view.pause();
                } else {
                    cp_view.start();
                    if (elapsedMillis == 0L) startTimer();//第一次开始计时
                }
                break;
        }
    }


    /**
     * Portrait gives the player frame full width and 200 dp of height, while landscape makes it
     * fill the screen. Other orientations leave the layout unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = fl_play.getLayoutParams();
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = DensityUtil.dip2px(SingingInfoAct.this, 200);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            default:
                break;
        }
        fl_play.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singing);
        createToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // With no extras or no music data the activity closes before initViews, so views are never
        // bound and onPause/onDestroy skip them.
        if (bundle == null) {
            bd.showToast(getString(R.string.act_bundle_error));
            bd.finishWithAnim();
        } else {
            musicName = bundle.getString("musicName");
            musicInfo = (SingingMusicInfo) bundle.getSerializable("bundle_music_data");
            if (musicInfo == null) {
                bd.showToast(getString(R.string.act_bundle_error));
                bd.finishWithAnim();
            } else {
                //判断没有会员的给出提示
                if (TextUtils.isEmpty(musicInfo.getVideoPathOne()) && TextUtils.isEmpty(musicInfo.getVideoPathTwo())
                        && TextUtils.isEmpty(musicInfo.getRecordPathOne()) && TextUtils.isEmpty(musicInfo.getRecordPathTwo())) {
                    // When all four paths are empty the song is treated as needing membership: one
                    // button leaves, the other opens the membership purchase screen and leaves.
                    // initViews still runs behind the dialog, and the dialog cannot be dismissed
                    // by tapping outside.
                    bd.getDialog().setCancelable(false);
                    bd.showThreeFieldCancelDialog("您还不是会员,无法使用此功能。是否去购买会员", "取消", "购买", new DialogClickListener() {
                        @Override
                        public void onDialogClick(View v) {
                            bd.finishWithAnim();
                        }
                    }, new DialogClickListener() {
                        @Override
                        public void onDialogClick(View v) {
                            bd.startActivity(VipRechargeAct.class);
                            bd.finishWithAnim();
                        }
                    });
                }
                initViews();
            }

        }
    }

    /**
     * The ticker is stopped before the guard because it only needs the timer fields. The guard
     * then returns early when initViews never ran, since the player and recorder exist only after
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (recorder == null) return;
        cp_view.release();
        recorder.stop();
        recorder.release();
        if (sheetBitmap != null) {
            sheetBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmCancel();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Leaving the screen pauses playback and any running recording and updates the button. Nothing
     * resumes on return, so the user must press start again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (recorder == null) return;
        cp_view.pause();
        if (!recorder.isPaused()) {
            recorder.setPaused(true);
            updateStartButton();
        }
    }
}
