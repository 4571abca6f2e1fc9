/*
 * Lets the user post a share made of up to six images, one video or one audio recording to chosen
 * classes or schools, to the nearby circle, or to both. The "type" extra picks the mode. Picker
 * results fill selectedPaths, and in image mode that list can end with an "addButton" tile entry.
 * Confirming from the menu collects the checked class and school ids and then starts one or two
 * upload chains through uploadFiles. Images are first compressed on a thread pool into small and
 * big copies. When the chains finish, submitShare posts the share, and upload failures go through
 * showUploadError, which reports once per attempt and turns the menu back on.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.BitmapUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.bean.LocalWork;
import com.raltevik.stumusic.bean.UploadResult;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.ui.SelectImageVideoAct;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.ui.studycircle.adapter.ClassSelectAdapter;
import com.raltevik.stumusic.ui.studycircle.adapter.PhotoSelectAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.dialog.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 动态上传界面
 */
public class UploadAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    /**
     * Opens the picker that matches uploadType (see onClick).
     */
    @BindView(R.id.btn_pick)
    Button btn_pick;//上传按钮

    @BindView(R.id.rv_photos)
    RecyclerView rv_photos;//图片集合
    /**
     * Wraps selectedPaths itself, so changes to that list appear after notifyDataSetChanged.
     */
    private PhotoSelectAdapter photoAdapter;

    @BindView(R.id.rv_class)
    RecyclerView rv_class;//班级集合
    /**
     * Stays null until loadClasses gets a non-empty list. The adapter is built over this same
     * list, so checked flags set in the list are the ones onMenuItemClick reads.
     */
    private List<AllClasses> classes;
    private ClassSelectAdapter classAdapter;

    @BindView(R.id.rl_video_preview)
    RelativeLayout rl_video_preview;
    @BindView(R.id.iv_video_preview)
    ImageView iv_video_preview;
    @BindView(R.id.tv_video_length)
    TextView tv_video_length;//视频预览

    @BindView(R.id.rl_recording_preview)
    RelativeLayout rl_recording_preview;
    @BindView(R.id.tv_recording_length)
    TextView tv_recording_length;//音频预览

    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.btn_select_all)
    Button btn_select_all;//全选按钮
    @BindView(R.id.cb_select_student_all)
    CheckBox cb_select_student_all;

    /**
     * Shown only when loadClasses returns at least one class or school.
     */
    @BindView(R.id.rl_select_student)
    RelativeLayout rl_select_student;
    @BindView(R.id.cb_share_nearby)
    CheckBox cb_share_nearby;

    /**
     * Created in onCreate and shut down in onDestroy; compressAndUploadImages submits one task per
     * selected image.
     */
    private ThreadPoolExecutor uploadExecutor;//图片处理线程池
    /**
     * Set by prepareVideoPreview and written to the cache directory when a video post is
     * confirmed.
     */
    private Bitmap thumbnailBitmap;//视频缩略图
    /**
     * In image mode this may end with the "addButton" tile entry. In video and audio mode it holds
     * at most one path.
     */
    private List<String> selectedPaths = new ArrayList<>();//选择的文件
    /**
     * Filled in selection order before any compression task runs, so index i here and in
     * bigImagePaths refers to the same source image.
     */
    private List<String> smallImagePaths = new ArrayList<>();//选中图片的小图路径列表
    private List<String> bigImagePaths = new ArrayList<>();//选中图片的大图路径列表
    /**
     * The last video or audio file chosen for preview; the preview click handlers pass its path
     * on.
     */
    private File mediaFile;//上传媒体文件
    /**
     * Set by the upload callback for type 2 (video) or type 4 (audio).
     */
    private String uploadFilePath;//上传后的媒体文件路径
    /**
     * Set by the upload callback for type 3 (the video thumbnail).
     */
    private String previewImagePath;//预览图片路径
    /**
     * Read from the "type" intent extra in initViews and defaults to 0 (images).
     */
    private int uploadType;//上传文件类型 0 图片，1 视频，2 音频
    /**
     * The first three are compared with uploadType. cameraTypeCode (3) and extraTypeCode (4) are
     * also used as request codes for the video picker and the local-works screen.
     */
    private final int photoTypeCode = 0, videoTypeCode = 1, audioTypeCode = 2,
            cameraTypeCode = 3, extraTypeCode = 4;//文件种类
    /**
     * Holds "0" or "1" as a string and is set on each confirm in onMenuItemClick.
     */
    private String nearbyFlag;//0不是1是 分享到附近圈
    /**
     * Each successful big-image upload appends its path plus ","; submitShare trims the final
     * comma.
     */
    private String imageUrls = ""; //上传大图url
    private String imageSmallUrls = ""; //上传缩略图url
    /**
     * These match the request codes: 0 for the first image pick, 3 for video, 4 for local works.
     * Requests 1 (append images) and 2 (image details) are written as literals.
     */
    private final int resultPhotoCode = 0, resultVideoCode = 1, resultAudioCode = 2,
            resultCameraCode = 3, resultExtraCode = 4;
    /**
     * Comma-joined ids of checked entries with type 1; schoolIds does the same for type 2.
     */
    private String classIds = "";//上传班级id
    private String schoolIds = "";//上传学校id
    /**
     * Incremented each time a chain uploads its last file. Image and video modes run two chains,
     * so the post waits for a count of 2; audio posts after its single chain.
     */
    private int uploadedCount;//上传完成的批次数量
    /**
     * Taken from the progress dialog opened when a post is confirmed.
     */
    private ProgressBar progressBar;
    private int uploadProgress;//上传总进度 0-100
    /**
     * Incremented under a lock by each compression task; the task that brings it to the image
     * count starts both upload chains.
     */
    private int processedCount;//图片处理完成数量
    /**
     * Makes showUploadError act only once per attempt, because both chains can fail. resetStatus
     * clears it before the next attempt.
     */
    private boolean submitting = false;//是否已处理过上传错误

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload);
        createToolbar();
        setTitleText("上传");
        // Menu taps go to onMenuItemClick, which starts the whole post flow.
        setupMenu(R.menu.menu_upload_sure).setOnMenuItemClickListener(this);

        //初始化图片处理线程池，核心保留3个线程，最大5个，非核心线程空闲1s后销毁
        uploadExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(128));
        // View binding in initViews needs the layout set above.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued compression tasks still run, but the pool accepts no new ones.
        uploadExecutor.shutdown();
    }

    //启动图片或者视频选择界面
    private void launchMediaPicker(int selectCount, int requestResult) {
        // Request code 0 replaces the selection in onActivityResult and code 1 appends to it.
        Intent intent = new Intent(this, SelectImageVideoAct.class);
        //设置最多选择图片数
        intent.putExtra("Select_Num", selectCount);
        //是否显示相机
        intent.putExtra("Camera_Show", true);
        //设置制作图片还是视频 17图片 18视频
        intent.putExtra("Image_Or_Video", 17);
        startActivityForResult(intent, requestResult);
    }

    //重置上传相关临时状态变量
    private void resetStatus() {
        // Clears the accumulated URLs, ids and counters so a retry after a failed attempt starts
        // empty.
        imageUrls = "";
        imageSmallUrls = "";
        classIds = "";
        schoolIds = "";

        uploadedCount = 0;
        processedCount = 0;

        submitting = false;

        // Cleared so the cache paths from a previous attempt are not uploaded again.
        bigImagePaths.clear();
        smallImagePaths.clear();

        // Drops the trailing tile entry so it is neither uploaded nor counted as an image.
        // showUploadError adds it back on failure.
        if (selectedPaths.size() != 0
                && "addButton".equals(selectedPaths.get(selectedPaths.size() - 1))) {
            selectedPaths.remove(selectedPaths.size() - 1);
        }
    }

    /**
     * Uploads paths[index[0]]. On success it calls itself with the next index, so the files of one
     * chain go strictly one after another. index is a one-element array shared by the callbacks,
     * so progress and recursion see the current position. type decides where the returned path is
     * stored (0 big image, 1 small image, 2 video, 3 video thumbnail, 4 audio), and fileType is
     * sent to the server.
     */
    private void uploadFiles(final List<String> paths, final int type, final int fileType,
                             final int[] index) {
        //逐个上传文件
        File uploadFile = new File(paths.get(index[0]));
        // A missing file ends the attempt through showUploadError and starts no request.
        if (!uploadFile.exists()) {
            showUploadError("文件不存在，请重新选择");
        } else {
            new ApiClient(this, "https://service.example/api/common/uploadFile.do")
                    .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                    .addFile(uploadFile.getName(), uploadFile)
                    .addParam("fileType", fileType + "")
                    .addParam("buzType", "2")
                    //上传超时时间10分钟
                    .setTimeout(600000l)
                    .requestObject(new ObjectCallback<UploadResult>() {
                        @Override
                        public void onSuccess(UploadResult uploadResult) {
                            // Big and small image paths collect into comma lists; the video,
                            // thumbnail and audio types each keep a single path.
                            if (type == 0) {//大图
                                imageUrls += uploadResult.getMap().getFilePath() + ",";
                            } else if (type == 1) {//小图
                                imageSmallUrls += uploadResult.getMap().getFilePath() + ",";
                            } else if (type == 3) {//视频预览图
                                previewImagePath = uploadResult.getMap().getFilePath();
                            } else if (type == 2) {//视频文件
                                uploadFilePath = uploadResult.getMap().getFilePath();
                            } else if (type == 4) {//音频文件
                                uploadFilePath = uploadResult.getMap().getFilePath();
                            }

                            // Example: three big images upload at index 0, 1 and 2. Only after
                            // index 2 succeeds does the chain count as finished.
                            if (index[0] < paths.size() - 1) {
                                index[0]++;
                                uploadFiles(paths, type, fileType, index);
                            } else {
                                uploadedCount++;

                                // Audio has a single chain and posts at once. Images and video
                                // post only when the second of their two chains finishes, in
                                // whichever order.
                                synchronized (this) {
                                    if (uploadType == 2) {
                                        submitShare();
                                    } else if (uploadedCount == 2) {
                                        submitShare();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgress(float progress, long bytesWritten, int id) {
                            //只上传文件设置进度
                            if (type == 0 || type == 2 || type == extraTypeCode) {
                                //更新进度
                                uploadProgress = (int) (100.0f / (paths.size()) * index[0]
                                        + 100.0f / (paths.size()) * progress);
                                progressBar.setProgress(uploadProgress);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // Passes an empty message, so no toast appears; only the state is
                            // reset.
                            showUploadError("");
                        }
                    }, new ApiClient.ResultListener() {
                        @Override
                        public void onResult(int resultCode, String resultMsg) {

                            // A business error shows the server's message. The follow-up
                            // showUploadError call with an empty message then resets state only
                            // once, even if the other chain also fails.
                            bd.dismissDialog();
                            if (resultCode == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
                                //提示错误信息
                                bd.showLongToast(resultMsg);
                            }

                            //复位可取消标志位，添加按钮回到选择的图片列表（两条上传链只处理一次）
                            showUploadError("");
                        }
                    }, null);
        }
    }

    //上传错误提示信息
    private void showUploadError(String message) {
        // Only the first failure of an attempt closes the dialog and restores state. Later calls
        // do nothing until resetStatus clears the flag.
        if (!submitting) {
            submitting = true;

            bd.dismissDialog();

            // An empty message skips the toast and only resets state.
            if (!TextUtils.isEmpty(message)) {
                //提示错误信息
                bd.showLongToast(message);
            }

            //复位可取消标志位
            if (selectedPaths.size() < 6 && uploadType == 0) {
                //添加添加按钮
                selectedPaths.add("addButton");
            }

            // Turns the menu back on after onMenuItemClick cleared its listener.
            toolbar.setOnMenuItemClickListener(UploadAct.this);
        }
    }

    //请求班级数据
    private void loadClasses() {
        // Asks for the list of classes and schools with type "3"; the result decides whether the
        // class picker is shown.
        new ApiClient(this, "https://service.example/api/stuClasses/getAllClasses.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("type", "3")
                .requestList(new ListCallback<AllClasses>() {
                    @Override
                    public void onSuccess(List<AllClasses> allClasses) {
                        // A null or empty result hides the picker. classes stays null in that
                        // case, and the confirm step then skips id collection.
                        if (allClasses != null && !allClasses.isEmpty()) {
                            rl_select_student.setVisibility(View.VISIBLE);
                            classes = allClasses;
                            rv_class.setLayoutManager(new LinearLayoutManager(UploadAct.this));
                            classAdapter = new ClassSelectAdapter(classes, UploadAct.this);
                            rv_class.setAdapter(classAdapter);
                            // The select-all listener is set only here, after classes exists,
                            // because setAllClassesChecked iterates over it.
                            cb_select_student_all.setOnClickListener(UploadAct.this);
                        } else {
                            rl_select_student.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    //启动本地作品界面
    private void openLocalWorks() {
        Bundle bundle = new Bundle();
        // The chosen work comes back under request code 4 and is passed to prepareAudioPreview.
        bundle.putBoolean("isShare", true);
        bd.startActivityForResult(LocalWorkAct.class, extraTypeCode, bundle);
    }

    //启动视频选择界面
    private void launchVideoPicker() {
        // Allows one video with the camera hidden. Request code 3 leads to the video branch of
        // onActivityResult.
        Intent intent = new Intent(this, SelectImageVideoAct.class);
        //设置最多选择数
        intent.putExtra("Select_Num", 1);
        //是否显示相机
        intent.putExtra("Camera_Show", false);
        //设置制作图片还是视频 17图片 18视频
        intent.putExtra("Image_Or_Video", 18);
        startActivityForResult(intent, cameraTypeCode);
    }

    //准备音频信息预览
    private void prepareAudioPreview(String path) {
        // 只保留一个音频，超过大小的不选中
        selectedPaths.clear();
        // mediaFile is set before the size check, so it refers to this file even when the file is
        // rejected.
        mediaFile = new File(path);

        //设置上传大小为自定义的上传录音大小
        if (mediaFile.length() > ((MyApp) getApplication()).getRecordTime()) {
            bd.showLongToast("文件大于" + (int) (((MyApp) getApplication()).getRecordTime() / (1024 * 1024)) + "M，建议重新选择");
        } else {
            selectedPaths.add(path);
            rl_recording_preview.setVisibility(View.VISIBLE);
            // The duration comes back as milliseconds in a string, or null when the file has none.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaFile.getPath());
            String duration = retriever.extractMetadata(retriever.METADATA_KEY_DURATION);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String time = formatDuration(duration);
            tv_recording_length.setText(time);
            // The preview becomes clickable only once a valid recording is selected.
            rl_recording_preview.setOnClickListener(this);
        }
    }

    //准备视频信息预览
    private void prepareVideoPreview(String path) {
        // Clears the list so it holds at most one video, whether or not the new file passes the
        // size check.
        selectedPaths.clear();
        mediaFile = new File(path);
        //设置上传大小为自定义的上传视频大小
        if (mediaFile.length() > ((MyApp) getApplication()).getVideoTime()) {
            bd.showLongToast("文件大于" + (int) (((MyApp) getApplication()).getVideoTime() / (1024 * 1024)) + "M，建议重新选择");
        } else {
            selectedPaths.add(path);
            //加载视频缩略图
            thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(mediaFile.getPath(),
                    MediaStore.Images.Thumbnails.MINI_KIND);

            rl_video_preview.setVisibility(View.VISIBLE);
            iv_video_preview.setImageBitmap(thumbnailBitmap);

            //设置播放时长
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaFile.getPath());
            String duration = retriever.extractMetadata(retriever.METADATA_KEY_DURATION);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String time = formatDuration(duration);
            tv_video_length.setText(time);
        }
    }

    //毫秒时长格式化为 分:秒
    private String formatDuration(String duration) {
        // Missing metadata shows as empty text.
        if (duration == null) {
            return "";
        }
        long millis = Long.parseLong(duration);
        // Example: 125000 ms gives 2 minutes and 5 seconds, so "02:05". Minutes do not wrap at an
        // hour, so 3900000 ms shows as "65:00".
        return String.format(Locale.getDefault(), "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    //异步处理图片，上传小图和大图
    private void compressAndUploadImages() {
        //如果线程池中当前活动线程数为0，表示没有正在处理的图片
        if (uploadExecutor.getActiveCount() == 0) {
            // Paths are computed here, before any task runs, so the small and big lists follow the
            // selection order however the tasks finish.
            for (int i = 0; i < selectedPaths.size(); i++) {
                final String path = selectedPaths.get(i);
                // The selection index keeps same-named files from different folders apart.
                final String name = i + "_" + new File(path).getName();
                //缓存文件路径
                String fileDir = getCacheDir() + "/smallImage/";

                // Both copies go in the same cache folder that saveThumbnail writes to; the big
                // copy's name carries the prefix "big".
                smallImagePaths.add(fileDir + name);
                bigImagePaths.add(fileDir + "big" + name);

                uploadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //生成压缩后的小图bitmap
                        final Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.decodeFile(path), 300);

                        //原图生成bitmap
                        final Bitmap bigBitmap = BitmapUtils.decodeFile(path);

                        try {
                            //保存图片
                            saveThumbnail(bitmap, name);
                            // Each bitmap is recycled right after it is written, freeing its pixel
                            // memory before the upload.
                            bitmap.recycle();

                            saveThumbnail(bigBitmap, "big" + name);
                            bigBitmap.recycle();

                            // The count is shared by tasks on several pool threads, so it is
                            // changed under a lock.
                            synchronized (UploadAct.class) {
                                processedCount++;
                                // Compared with the image count, which excludes the tile entry
                                // because resetStatus removed it.
                                if (processedCount == selectedPaths.size()) {
                                    //上传大图
                                    uploadFiles(bigImagePaths, 0, Integer.valueOf("3"), new int[]{0});
                                    //上传小图
                                    uploadFiles(smallImagePaths, 1, Integer.valueOf("3"), new int[]{0});
                                }
                            }

                        } catch (final IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //提示失败
                                    showUploadError(e.getMessage());
                                }
                            });
                        }
                    }
                });
            }
        } else {
            // Reached when compression tasks from an earlier attempt are still running.
            showUploadError("图片正在处理，请稍后重试");
        }
    }

    //提交动态
    private void submitShare() {
        // Runs once every upload chain of the attempt has finished.
        Logger.debug("uploadSuccess");
        final String remark = et_remark.getText().toString().trim();

        //分享类型
        String shareType = "";

        //设置大图集合
        if (uploadType == 0) {
            // The share type sent to the server differs from uploadType: images 1, audio 2, video
            // 3.
            shareType = String.valueOf(1);
            //去除末尾","
            imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
            imageSmallUrls = imageSmallUrls.substring(0, imageSmallUrls.length() - 1);
        } else if (uploadType == 1) {
            shareType = String.valueOf(3);
        } else if (uploadType == 2) {
            shareType = String.valueOf(2);
        }

        // Logs every value sent. A missing location appears as empty text.
        Logger.info("classesIds:"+classIds+" schoolIds:"+schoolIds+" shareType:"+shareType
                +" isNear:"+nearbyFlag+"previewImage:"+previewImagePath+" filePath:"+uploadFilePath
                +" imageUrls:"+imageUrls+" imageSmallUrls:"+imageSmallUrls+"location- Longitude:"
                +(getLocation() == null ? "" : getLocation().getLongitude())+" location- Latitude: "+(getLocation() == null ? "" : getLocation().getLatitude())
                +" location -AddrStr"+(getLocation() == null ? "" : getLocation().getAddrStr()));
        //发布分享
        new ApiClient(this, "https://service.example/api/share/shareCreate.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("clientType", "1")
                .addParam("shareType", shareType)
                .addParam("remark", remark)
                //班级id
                .addParam("classesIds", classIds)
                //学校id
                .addParam("schoolIds", schoolIds)
                //预览图片
                .addParam("previewImage", previewImagePath)
                //上传文件（视频、音频）
                .addParam("filePath", uploadFilePath)
                //大图
                .addParam("imageUrls", imageUrls)
                //小图
                .addParam("imageSmallUrls", imageSmallUrls)
                // 是否分享附近圈0 否 1 是
                .addParam("isNear", nearbyFlag)
                //经度+","+纬度
                .addParam("crood", (getLocation() == null ? "" : getLocation().getLongitude()) + "," + (getLocation() == null ? "" : getLocation().getLatitude()))
                //当前定位
                .addParam("addr", getLocation() == null ? "" : getLocation().getAddrStr())
                .requestObject(new ObjectCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Success closes the progress dialog and leaves the screen.
                        bd.dismissDialog();
                        bd.showToast("上传成功");
                        bd.finishWithAnim();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A transport failure resets through the once-per-attempt path.
                        showUploadError("");
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int resultCode, String resultMsg) {

                        // This path does not call showUploadError, so submitting stays set. The
                        // tile entry is appended whenever fewer than six entries remain, in any
                        // upload type.
                        bd.dismissDialog();
                        if (resultCode == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
                            //提示错误信息
                            bd.showLongToast(resultMsg);
                        }

                        //复位可取消标志位
                        if (selectedPaths.size() < 6) {
                            //添加添加按钮
                            selectedPaths.add("addButton");
                        }

                        // Re-enables the confirm menu that onMenuItemClick turned off.
                        toolbar.setOnMenuItemClickListener(UploadAct.this);
                    }
                }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the first image pick and replaces the whole selection.
        if (requestCode == resultPhotoCode && resultCode == Activity.RESULT_OK) {//上传图片
            ArrayList<String> imgPaths = data
                    .getStringArrayListExtra("Image_Video_Result");//图片路径集合

            if (imgPaths == null || imgPaths.size() == 0) {
                ToastUtil.showError("获取图片失败");
            } else {
                Logger.debug("选择的照片" + imgPaths.toString());

                selectedPaths.clear();
                selectedPaths.addAll(imgPaths);

                // A full grid of six images shows no add tile.
                if (imgPaths.size() < 6) {
                    selectedPaths.add("addButton");//添加添加按钮
                }

                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//追加图片
            ArrayList<String> imgPaths = data
                    .getStringArrayListExtra("Image_Video_Result");//图片路径集合

            if (imgPaths == null || imgPaths.size() == 0) {
                ToastUtil.showError("获取图片失败");
            } else {
                int position = selectedPaths.size() - 1;
                // Inserts before the tile entry at the last position. Example: [a,b,c,d,e,tile]
                // allows 7-6=1 more pick; adding f gives seven entries, and the line below removes
                // the tile at index 6.
                photoAdapter.addData(position, imgPaths);
                if (selectedPaths.size() >= 7) {
                    selectedPaths.remove(6);
                }
                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//图片详情返回的图片集合
            List<String> images = (List<String>) data.getExtras().getSerializable("images");
            selectedPaths.clear();
            selectedPaths.addAll(images);
            if (images.size() < 6) {
                selectedPaths.add("addButton");//添加添加按钮
            }
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == resultCameraCode && resultCode == Activity.RESULT_OK) {
            if(data!=null){
                ArrayList<String> filePaths = data
                        .getStringArrayListExtra("Image_Video_Result");//视频路径集合

                if (filePaths == null || filePaths.size() == 0) {
                    ToastUtil.showError("获取视频失败");
                } else {
                    prepareVideoPreview(filePaths.get(0));
                }
            }
        } else if (requestCode == resultExtraCode && resultCode == Activity.RESULT_OK) {
            if(data!=null){
                // Request 4 is the local-works screen; the chosen work's path becomes the audio to
                // upload.
                LocalWork localWork=(LocalWork) data.getExtras().getSerializable("work");
                String path=localWork.getPath();
                prepareAudioPreview(path);
            }
        }
    }

    /**
     * 图片保存到缓存目录
     */
    public String saveThumbnail(Bitmap bitmap, String name) throws IOException {
        // A bitmap that failed to decode becomes an IOException, which callers report through
        // showUploadError.
        if (bitmap == null) {
            throw new IOException("图片不存在");
        }

        // The same folder that compressAndUploadImages builds its paths from.
        String fileDir = getCacheDir() + "/smallImage/";
        File file = new File(fileDir);
        if (!file.exists()) {
            // mkdir creates only this last folder level, inside the app cache directory.
            file.mkdir();
        }

        file = new File(fileDir + name);
        // An older file with the same name is removed first, so a new attempt overwrites earlier
        // copies.
        if (file.exists()) {
            file.delete();
        }

        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } finally {
            // Closed in finally, so the stream is released even when compress or flush throws.
            outputStream.close();
        }
        // Video mode uses this path. Image mode ignores it because its paths were built earlier.
        return file.getAbsolutePath();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            //发表分享
            if (selectedPaths == null || selectedPaths.size() == 0 || "addButton".equals(selectedPaths.get(0))) {
                if (uploadType == photoTypeCode) {
                    bd.showToast("请选择要上传的图片");
                } else if (uploadType == videoTypeCode) {
                    bd.showToast("请选择要上传的视频");
                } else if (uploadType == audioTypeCode) {
                    bd.showToast("请选择要上传的音频");
                }
            } else {
                if (TextUtils.isEmpty(et_remark.getText())) {
                    bd.showToast("分享说明不能为空");
                } else {
                    // Run before the ids are collected, so they start empty and the tile entry is
                    // out of the upload list.
                    resetStatus();

                    //统计选择的班级
                    if (classes != null) {
                        for (int i = 0; i < classes.size(); i++) {
                            // Example: checked class 5, class 8 and school 3 give classIds "5,8,"
                            // and schoolIds "3,".
                            if (classes.get(i).isChecked()) {
                                //班级
                                if (1 == Integer.valueOf(
                                        classes.get(i).getType()).intValue()) {
                                    classIds += classes.get(i).getId() + ",";
                                    //学校
                                } else if (2 == Integer.valueOf(
                                        classes.get(i).getType()).intValue()) {
                                    schoolIds += classes.get(i).getId() + ",";
                                }
                            }
                        }
                    }
                    nearbyFlag = String.valueOf(0);

                    //判断定位权限
                    if (cb_share_nearby.isChecked()) {
                        if (!isLocation()) {
                            bd.showTwoButtonDialog("定位权限未开启，无法分享到附近圈", "取消", "开启", new DialogClickListener() {
                                @Override
                                public void onDialogClick(View v) {
                                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    localIntent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(localIntent);
                                }
                            });
                        } else {
                            nearbyFlag = String.valueOf(1);
                        }
                    }

                    // At least one target is required: a class, a school or the nearby circle.
                    if (TextUtils.isEmpty(classIds) && TextUtils.isEmpty(schoolIds)
                            && nearbyFlag.equals(String.valueOf(0))) {
                        bd.showToast("附近圈或者班级圈至少要选中一个");
                        // resetStatus took the add tile out; the refused post leaves the grid as it was
                        if (selectedPaths.size() < 6 && uploadType == photoTypeCode) {
                            selectedPaths.add("addButton");
                        }
                    } else {
                        if (!TextUtils.isEmpty(classIds)) {
                            //去除末尾","
                            classIds = classIds.substring(0, classIds.length() - 1);
                        }
                        if (!TextUtils.isEmpty(schoolIds)) {
                            //去除末尾","
                            schoolIds = schoolIds.substring(0,
                                    schoolIds.length() - 1);
                        }

                        // The dialog cannot be cancelled, so the user waits for success or an
                        // error.
                        progressBar = bd.getDialog().showProgress("正在上传", true).getProgressBar();
                        bd.getDialog().setCancelable(false);

                        // Clearing the listener stops a second tap from starting another upload;
                        // the error paths set it back.
                        toolbar.setOnMenuItemClickListener(null);

                        if (uploadType == photoTypeCode) {
                            compressAndUploadImages();
                        } else if (uploadType == videoTypeCode) {
                            try {
                                // smallImagePaths was just cleared by resetStatus, so it holds
                                // only this thumbnail.
                                String thumnailPath = saveThumbnail(thumbnailBitmap, "thumbnailBitmap.jpg");
                                smallImagePaths.add(thumnailPath);

                                //上传视频
                                uploadFiles(selectedPaths, 2, Integer.valueOf("1"), new int[]{0});

                                //上传缩略图
                                uploadFiles(smallImagePaths, 3, Integer.valueOf("3"), new int[]{0});
                            } catch (final IOException e) {
                                e.printStackTrace();
                                showUploadError("上传失败");
                            }
                        } else if (uploadType == audioTypeCode) {
                            //上传音频
                            uploadFiles(selectedPaths, 4, Integer.valueOf("2"), new
                                    int[]{0});
                        }
                    }
                }
            }
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick:
                if (uploadType == 0) {
                    launchMediaPicker(6, resultPhotoCode);
                } else if (uploadType == 1) {
                    launchVideoPicker();
                } else if (uploadType == 2) {
                    openLocalWorks();
                }
                break;
            case R.id.cb_select_student_all:
                // While the button reads "全选", a click checks every entry; otherwise it clears
                // them all.
                boolean selected = "全选"
                        .equals(btn_select_all.getText());
                setAllClassesChecked(selected);
                break;
            case R.id.cb_share_nearby:
                // Checking the nearby box without location permission unchecks it again and offers
                // the settings screen.
                if (cb_share_nearby.isChecked()) {
                    if (!isLocation()) {
                        cb_share_nearby.setChecked(false);
                        bd.showTwoButtonDialog("定位权限未开启，无法分享到附近圈", "取消", "开启", new DialogClickListener() {
                            @Override
                            public void onDialogClick(View v) {
                                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(localIntent);
                            }
                        });
                    } else {
                        cb_share_nearby.setChecked(true);
                    }
                }
                break;
            case R.id.rl_recording_preview:
                Bundle bundle2 = new Bundle();
                // The "audiofile" flag marks the file given to the shared preview screen as audio.
                bundle2.putString("filePath", mediaFile.getAbsolutePath());
                bundle2.putInt("audiofile", 1);
                bd.startActivity(UploadVideoPreviewAct.class, bundle2);
                break;
            case R.id.iv_video_preview:
                Bundle bundle1 = new Bundle();
                bundle1.putString("filePath", mediaFile.getAbsolutePath());
                bd.startActivity(UploadVideoPreviewAct.class, bundle1);
                break;
        }
    }

    //初始化选项
    private void initViews() {
        ButterKnife.bind(this);

        //获取上传类型
        uploadType = getIntent().getIntExtra("type", 0);

        if (uploadType == 0) {
            btn_pick.setText("上传图片");
            rv_photos.setVisibility(View.VISIBLE);
        } else if (uploadType == 1) {
            btn_pick.setText("上传视频");
            rv_photos.setVisibility(View.GONE);
        } else if (uploadType == 2) {
            btn_pick.setText("上传音频");
            rv_photos.setVisibility(View.GONE);
        }
        // An optional "path" extra preselects a video or audio file without the picker. Image mode
        // ignores it.
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            if (uploadType == 1) {
                prepareVideoPreview(path);
            } else if (uploadType == 2) {
                prepareAudioPreview(path);
            }
        }

        btn_pick.setOnClickListener(this);

        //初始化图片集合
        rv_photos.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoSelectAdapter(selectedPaths, this);
        rv_photos.setAdapter(photoAdapter);
        rv_photos.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: three images plus the tile give a size of 4, so 7-4=3 more picks are
                // allowed, up to six.
                if ("addButton".equals(adapter.getData().get(position))) {
                    launchMediaPicker(7 - selectedPaths.size(), 1);
                } else {
                    // Any other cell opens the image details screen at that position with deletion
                    // allowed. Its result comes back as request 2.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("images", (Serializable) photoAdapter.getData());
                    bundle.putBoolean("canDel", true);
                    bd.startActivityForResult(ImageDetailsAct.class, 2, bundle);
                }
            }
        });

        //视频预览框
        iv_video_preview.setOnClickListener(this);

        //附近圈选择框
        cb_share_nearby.setOnClickListener(this);

        //请求班级数据
        loadClasses();
    }

    //全选或者不选数据
    private void setAllClassesChecked(boolean checked) {
        // classes is non-null here because this is reached only through the listener that
        // loadClasses sets after a non-empty result.
        for (AllClasses c : classes) {
            c.setChecked(checked);
        }
        classAdapter.notifyDataSetChanged();
    }

    //刷新全选按钮操作
    public void refreshSelectAllButton() {
        // Public, so code outside this class can refresh the select-all controls after a single
        // entry changes.
        int checkedCount = 0;
        boolean included = false;//是否有选中的

        for (AllClasses allClasses : classes) {
            if (allClasses.isChecked()) {
                checkedCount++;
                included = true;
            }
        }
        //显示全选或者不选
        if (checkedCount >= classes.size()) {
            btn_select_all.setText("全不选");
        } else {
            btn_select_all.setText("全选");
        }

        //设置是否已经有选中的
        cb_select_student_all.setChecked(included);
    }
}
