/*
 * Detail screen for one class or organization tutorial passed in the CMVideo_Data extra. After the
 * extra is checked, initVideoPlayer plays the video if there is one, downloads the image into the
 * app files directory and shows it decoded, and records a view on the server. A successful view
 * record raises the local browse count. The toolbar back arrow and the back key both return the
 * possibly updated item to the caller with RESULT_OK. On destroy the downloaded file is deleted
 * and the bitmap is recycled.
 */
package com.raltevik.stumusic.ui.myclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseVideoAct;
import com.raltevik.stumusic.bean.CMVideoList;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.util.BitmapUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 班级/机构教程详情
 */
public class CMVideoInfoAct extends BaseVideoAct{


    /**
     * Item being shown. Its browse count is changed in place, and the item is handed back to the
     * caller in finishWithResult.
     */
    private CMVideoList videoInfo;
    private Bitmap bitmap;
    /**
     * Set from the download callback and deleted in onDestroy if the file still exists.
     */
    File downloadFile;
    String downloadDir ="";
    //http下载事件
    private void downloadImage(String url){
        // Every download goes to the same DDdownload/load.jpg path, so a later download overwrites
        // the earlier file.
        downloadDir = getFilesDir().getAbsolutePath() + "/DDdownload";
        if (!TextUtils.isEmpty(url)) {
            ApiClient.getInstance(this).get().setUrl(url).download(new FileCallBack(downloadDir, "load.jpg") {
                public void onFileReady(File file, int id) {
                    downloadFile = file;
                    if (downloadFile.exists()) {
                        bitmap = BitmapUtils.decodeFile(downloadFile, 1080);
                        // Posting to the image view applies the bitmap on the UI thread, whatever
                        // thread this callback runs on.
                        iv_sheet_music.post(new Runnable() {
                            @Override
                            public void run() {
                                iv_sheet_music.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failure is forwarded as message 3 to the handler, which dismisses any
                    // dialog and shows a download-failed toast.
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onResponse(File response, int id) {
                    // onResponse delegates to onFileReady, so decoding and display happen only in
                    // that one place.
                    onFileReady((File) response, id);
                }
            });
        }
    }

    @BindView(R.id.iv_sheet_music) ImageView iv_sheet_music;

    /**
     * Reacts only to what == 3, the code that onError sends.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 3){
                bd.dismissDialog();
                bd.showLongToast("下载失败");
            }
        }
    };

    /**
     * Packs videoInfo back under the same CMVideo_Data key that CMVideoListAct reads in
     * onActivityResult.
     */
    private void finishWithResult(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("CMVideo_Data", videoInfo);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        onBackNavigate();
    }

    private void recordBrowse() {
        new ApiClient(this, "https://api.example/api/teaClasses/classesVideoLook.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("classesVideoId", videoInfo.getId())
                .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The count rises only after the server accepts the view. For example, 5
                        // becomes 6 and is then carried back through finishWithResult.
                        videoInfo.setBrowseCount(videoInfo.getBrowseCount()+1);
                    }
                }, null);
    }

    @Override
    public void initVideoPlayer() {
        super.initVideoPlayer();

        // Binding after super.initVideoPlayer fills iv_sheet_music before downloadImage can post
        // the bitmap to it.
        ButterKnife.bind(this);

        if(!TextUtils.isEmpty(videoInfo.getVideo()))
            playVideo(videoInfo.getVideo());
        if(!TextUtils.isEmpty(videoInfo.getImage()))
            downloadImage(videoInfo.getImage());

        // A view is recorded on every open of the screen, even when the item has neither a video
        // nor an image.
        recordBrowse();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cmvideo);
        Bundle bundle = getIntent().getExtras();
        // If the bundle or the item is missing, only a toast is shown, and the screen stays
        // without a toolbar or player set up.
        if (bundle == null) {
            bd.showLongToast(getString(R.string.act_bundle_error));
        } else {
            videoInfo = (CMVideoList) bundle.getSerializable("CMVideo_Data");
            if (videoInfo == null) {
                bd.showLongToast(getString(R.string.act_bundle_error));
            } else {
                createToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithResult();
                    }
                });
                setTitleText("教程详情");

                initVideoPlayer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(downloadFile!=null && downloadFile.exists()){
            downloadFile.delete();
        }
        if(bitmap!=null){
            bitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back is consumed and turned into finishWithResult. Every other key returns false without
        // calling super, so it is not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
