/*
 * Shows a grid of the device's images or videos, newest first, lets the user check up to
 * Select_Num of them and returns the checked paths as Image_Video_Result. paths holds the grid
 * items, optionally led by the CAMERA marker for a take-photo cell, and selected holds the checked
 * paths in the order they were chosen. Every click or load changes one of these lists and then
 * notifies the adapter, whose convert redraws each check box from selected. A photo taken through
 * the camera cell is written as a JPEG to the cache directory, added to selected and returned at
 * once.
 */
package com.raltevik.stumusic.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.base.BaseBackAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库选择图片或视频。
 * "Select_Num" 最多选择数，"Camera_Show" 是否显示拍照，"Image_Or_Video" 17图片 18视频；
 * 返回选中文件路径 "Image_Video_Result"（按选择顺序）
 */
public class SelectImageVideoAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Marker stored in paths in place of a file path; it is added before any media, so when
     * present it is position 0, and convert and onItemClick compare against it.
     */
    private static final String CAMERA = "camera";//拍照格子
    /**
     * Upper bound on selected.size(); defaults to 1 when the extra is absent.
     */
    private int selectNum;
    private boolean isVideo;
    private final List<String> paths = new ArrayList<>();
    /**
     * Declared as ArrayList because putStringArrayListExtra takes one; insertion order is the
     * order returned to the caller.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_image_video);
        setupMenu(R.menu.menu_select_media).setOnMenuItemClickListener(this);
        selectNum = getIntent().getIntExtra("Select_Num", 1);
        // Only the value 18 selects video; any other value, including the default 17, means
        // images.
        isVideo = getIntent().getIntExtra("Image_Or_Video", 17) == 18;
        setTitleText(isVideo ? "选择视频" : "选择图片");
        // The camera cell is offered for images only, even when Camera_Show is true for videos.
        if (!isVideo && getIntent().getBooleanExtra("Camera_Show", false)) {
            paths.add(CAMERA);
        }
        adapter = new CommonAdapter<String>(this, paths, R.layout.item_select_media) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_media);
                CheckBox cb = (CheckBox) holder.getView(R.id.cb_media);
                if (CAMERA.equals(item)) {
                    // A recycled view may still hold a Glide load from a media item; clearing it
                    // keeps that load from replacing the camera icon.
                    Glide.with(SelectImageVideoAct.this).clear(iv);
                    iv.setImageResource(R.mipmap.ic_camera);
                    cb.setVisibility(View.GONE);
                } else {
                    Glide.with(SelectImageVideoAct.this).load(new File(item))
                            .apply(RequestOptions.centerCropTransform()).into(iv);
                    cb.setVisibility(View.VISIBLE);
                    // Recomputed on every bind so a recycled check box shows this item's state,
                    // not the previous item's.
                    cb.setChecked(selected.contains(item));
                }
            }
        };
        GridView gridView = (GridView) findViewById(R.id.gv_media);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // 读取媒体库需要存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            // The grid stays empty (or shows only the camera cell) until
            // onRequestPermissionsResult loads the media on grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            bd.showToast("没有读取存储的权限");
        }
    }

    //按添加时间倒序查询媒体库
    private void loadMedia() {
        Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a file that no longer exists are skipped, so every grid
                // item points at an existing file.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        // Runs even when the cursor is null, so the grid still refreshes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks toggle membership in selected: a checked path is removed, a new one is added only
        // while below selectNum, otherwise a limit message is shown; e.g. with selectNum 3 and
        // three checked, a fourth tap shows 最多只能选择3张图片.
        String path = paths.get(position);
        if (CAMERA.equals(path)) {
            try {
                // No output Uri is passed, so the camera app returns only a small Bitmap under the
                // data extra, which onActivityResult saves.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
            } catch (ActivityNotFoundException | SecurityException e) {
                bd.showToast("无法打开相机");
            }
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= selectNum) {
            bd.showToast("最多只能选择" + selectNum + (isVideo ? "个视频" : "张图片"));
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    //拍照返回的照片存到缓存目录，加入选中后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for request code 0 with a Bitmap under data; a cancelled capture leaves
        // the selection unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // The millisecond timestamp in the name gives each capture its own file.
            File file = new File(getCacheDir(), "camera" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                bd.showToast("照片保存失败");
                return;
            }
            // At the limit, the most recently chosen path is dropped to make room, so the photo is
            // always included; e.g. with selectNum 1 and one image checked, the result holds only
            // the photo.
            if (selected.size() >= selectNum) {
                selected.remove(selected.size() - 1);
            }
            selected.add(file.getAbsolutePath());
            // The photo is returned straight away without waiting for the done button.
            finishWithResult();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.select_done) {
            if (selected.isEmpty()) {
                bd.showToast(isVideo ? "请选择视频" : "请选择图片");
            } else {
                finishWithResult();
            }
        }
        return false;
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("Image_Video_Result", selected));
        bd.finishWithAnim();
    }
}
