/*
 * Lists the device's images newest first in a grid and returns the tapped image's path as picPath
 * with RESULT_OK. loadPictures runs either directly from onCreate when READ_EXTERNAL_STORAGE is
 * already granted or from the permission callback, and it checks the permission again itself, so a
 * denial ends in an empty list and the no-data text.
 */
package com.raltevik.stumusic.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.base.BaseBackAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出媒体库中的图片，点击后以 picPath 返回图片路径
 */
public class SelectPicAct extends BaseBackAct implements AdapterView.OnItemClickListener {
    /**
     * Filled by loadPictures and shared with the adapter and onItemClick, so a grid position
     * indexes straight into it.
     */
    List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_pic);
        setupMenu(-1);
        setTitleText("选择图片");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadPictures();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拒绝时列表为空，显示“暂无图片”
        loadPictures();
    }

    private void loadPictures() {
        // Without the permission the cursor is left null instead of querying, which leads straight
        // to the empty-list handling below.
        Cursor cursor = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? null
                : getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Decided after the cursor is drained: VISIBLE when no path was read, GONE otherwise.
        findViewById(R.id.tv_nodata).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        GridView gv_pic = (GridView) findViewById(R.id.gv_pic);
        // The adapter and click listener are attached only here, so the grid has no adapter until
        // loadPictures runs.
        gv_pic.setAdapter(new CommonAdapter<String>(this, paths, R.layout.item_select_pic) {
            @Override
            public void convert(ViewHolder holder, String path, int position) {
                Glide.with(SelectPicAct.this).load(path).apply(RequestOptions.centerCropTransform())
                        .into((ImageView) holder.getView(R.id.iv_pic));
            }
        });
        gv_pic.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter shows paths in order, so the clicked position maps directly to the returned
        // path.
        setResult(RESULT_OK, new Intent().putExtra("picPath", paths.get(position)));
        bd.finishWithAnim();
    }
}
