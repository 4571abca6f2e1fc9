/*
 * Lists locally saved works from the SQLite "contact" table, newest first. It shows either videos
 * (type 1) or every other type as recordings. A tap opens the work's details, returns the work to
 * the caller in pick mode, or toggles its check mark in edit mode. In edit mode, checked works are
 * deleted both from disk and from the table. The works list is shared by the adapter, the click
 * handlers and delete, and loadWorks rebuilds it on every resume, type switch and deletion. The
 * database opened in onCreate stays open until onDestroy.
 */
package com.raltevik.stumusic.ui.studycenter.local;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.LocalWork;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.ui.studycenter.local.adapter.LocalWorkAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.popup.LocalMenuPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地作品列表（contact 表，新的在前）。浏览时点击打开 LocalInfoAct；
 * 带 "isShare"（只选录音）或 "isUpdate" 启动时点击以 RESULT_OK 带回 "work"。编辑模式可多选删除作品及其文件
 */
public class LocalWorkAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener, View.OnClickListener,
        AdapterView.OnItemClickListener, LocalWorkAdapter.ItemCheckListener {
    @BindView(R.id.lv_work)
    ListView lv_work;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.ll_head)
    FrameLayout ll_head;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.bt_cancel)
    Button bt_cancel;
    @BindView(R.id.bt_all)
    Button bt_all;
    @BindView(R.id.bt_del)
    Button bt_del;

    SQLiteDatabase database;
    LocalWorkAdapter adapter;
    List<LocalWork> works = new ArrayList<>();
    LocalMenuPopup menuPopup;
    boolean isPick;         // 选择作品后返回
    boolean isShare;        // 分享只能选录音
    /**
     * Starts false, so the screen opens on recordings. It changes only through the type popup.
     */
    boolean showVideo;      // 显示视频还是录音
    boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_local_work);
        setupMenu(R.menu.menu_local_edit).setOnMenuItemClickListener(this);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // With no extras, both flags are false and the screen only browses. "isUpdate" also
        // enables picking, but without the share restriction.
        isShare = extras != null && extras.getBoolean("isShare");
        isPick = isShare || (extras != null && extras.getBoolean("isUpdate"));
        // One writable connection serves both the query and the deletes for the whole life of the
        // activity.
        database = new DatabaseHelper(this).getWritableDatabase();
        adapter = new LocalWorkAdapter(this);
        adapter.setCheckListener(this);
        lv_work.setAdapter(adapter);
        lv_work.setOnItemClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_all.setOnClickListener(this);
        bt_del.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in LocalInfoAct visible on return.
        loadWorks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    private void loadWorks() {
        setTitleText(showVideo ? "本地视频" : "本地录音");
        works.clear();
        // Videos match type = 1. Recordings are every row whose type is not 1, so any other value
        // counts as a recording.
        Cursor c = database.rawQuery("select _id,type,name,path,scoreName,totalScore,createtime from contact where type"
                + (showVideo ? "=?" : "<>?") + " order by createtime desc", new String[]{"1"});
        // Column indices follow the order of the select list, so the query and these reads must
        // change together.
        while (c.moveToNext()) {
            LocalWork work = new LocalWork();
            work.setId(c.getInt(0));
            work.setType(c.getInt(1));
            work.setName(c.getString(2));
            work.setPath(c.getString(3));
            work.setScoreName(c.getString(4));
            work.setTotalScore(c.getInt(5));
            work.setCreatetime(c.getLong(6));
            works.add(work);
        }
        c.close();
        // The adapter gets the same list instance that onItemClick indexes, so positions line up.
        adapter.setItems(works);
        tv_nodata.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Entering and leaving edit mode both clear every check, so a selection never carries over.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        rl_bottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
        for (LocalWork work : works) {
            work.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckBoxChecked(CheckBox cb_box) {
        // The adapter asks the activity for each row's checkbox, which shows only in edit mode.
        cb_box.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes works, the same list the adapter shows.
        LocalWork work = works.get(position);
        if (editMode) {
            work.setChecked(!work.isChecked());
            adapter.notifyDataSetChanged();
        } else if (isPick) {
            setResult(RESULT_OK, new Intent().putExtra("work", work));
            bd.finishWithAnim();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("work", work);
            bd.startActivity(LocalInfoAct.class, bundle);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.local_type:
                // A new popup is built on each tap and kept in menuPopup so onClick can dismiss
                // it. This activity is the popup's click listener, so its pop_video and
                // pop_recording taps arrive in onClick.
                menuPopup = new LocalMenuPopup(this, this, isShare);
                menuPopup.showAsDropDown(findViewById(R.id.local_type));
                break;
            case R.id.edit:
                setEditMode(!editMode);
                break;
        }
        // Returns false for every item.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_video:
            case R.id.pop_recording:
                // Switching type closes the popup, leaves edit mode and reloads the list for the
                // new type.
                showVideo = v.getId() == R.id.pop_video;
                menuPopup.dismiss();
                setEditMode(false);
                loadWorks();
                break;
            case R.id.bt_cancel:
                setEditMode(false);
                break;
            case R.id.bt_all:
                for (LocalWork work : works) {
                    work.setChecked(true);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.bt_del:
                // Takes a snapshot of the checked works, so the confirm dialog acts on the set
                // that was counted in its message.
                final List<LocalWork> checked = new ArrayList<>();
                for (LocalWork work : works) {
                    if (work.isChecked()) {
                        checked.add(work);
                    }
                }
                if (checked.isEmpty()) {
                    bd.showToast("请选择要删除的作品");
                    break;
                }
                bd.showConfirmDialog("是否删除选中的" + checked.size() + "个作品?", new DialogClickListener() {
                    @Override
                    public void onDialogClick(View v) {
                        for (LocalWork work : checked) {
                            // The file's delete result is ignored, so the row is removed even if
                            // the file is already gone.
                            new File(work.getPath()).delete();
                            database.execSQL("delete from contact where _id=?", new Object[]{work.getId()});
                        }
                        bd.showToast("操作成功");
                        setEditMode(false);
                        loadWorks();
                    }
                });
                break;
        }
    }
}
