/*
 * Lists the user's saved exercise notes grouped under date headers and lets the user view, delete
 * or clear them. The refresh view calls onLoad for each page. The response becomes a flat list of
 * header and note sections for NotesSectionAdapter. A tap copies the note into an ExerNext and
 * opens it in an analysis dialog fragment. A long press asks whether to delete that note, and the
 * clear menu item deletes every loaded note. Each successful delete triggers a refresh, so the
 * list is reloaded after the server change.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ExerNext;
import com.raltevik.stumusic.bean.ExerNoteList;
import com.raltevik.stumusic.bean.NotesSection;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycenter.questionbank.adapter.NotesSectionAdapter;
import com.raltevik.stumusic.ui.studycenter.questionbank.fragment.QuestionAnalysisFragment;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.ArrayList;
import java.util.List;

public class NotesAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener, BaseRefreshView.BaseRefreshViewListener {

    @BindView(R.id.bfv_recycle) BaseRefreshView<NotesSection> refreshView;

    /**
     * Kept as a field so the clear menu action can read the sections currently held by the
     * adapter.
     */
    private NotesSectionAdapter adapter;

    /**
     * noteIds is a single id or a comma-separated list of ids; only success is handled, by
     * refreshing the list.
     */
    private void deleteNotes(String noteIds) {
        new ApiClient(this, "http://school.example//api/exer/exerNoteDel.do")
                .addParam("noteIds", noteIds).addParam("thUserId", bd.getThUserId())
                .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String object) {
                        refreshView.onRefresh();
                    }
                }, null);
    }

    private void initViews() {
        ButterKnife.bind(this);
        adapter = new NotesSectionAdapter(R.layout.item_textview, R.layout.item_start_chat_class_name);
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无笔记");
        // The first load starts only after the adapter and listener are in place.
        refreshView.onRefresh();
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final NotesSection section = (NotesSection) adapter.getItem(position);
                // Header rows carry no note and are ignored, but the long press is still reported
                // as consumed by returning true.
                if (section != null && !section.isHeader) {
                    bd.showConfirmDialog("是否删除该笔记?", new DialogClickListener() {
                        @Override
                        public void onDialogClick(View view) {
                            deleteNotes(section.t.getNoteId());
                        }
                    });
                }
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NotesSection section = (NotesSection) adapter.getItem(position);
                if (section != null && !section.isHeader) {
                    // Only the question, extension content, file type, file path and note text are
                    // copied; the fragment receives them under "exernext_analysis".
                    final ExerNext next = new ExerNext();
                    next.setExerQuestion(section.t.getExerQuestion());
                    next.setExtendContent(section.t.getExtendContent());
                    next.setExtendFileType(section.t.getExtendFileType());
                    next.setExtendFilePath(section.t.getExtendFilePath());
                    next.setNoteContent(section.t.getNoteConten());
                    QuestionAnalysisFragment analysisFragment = new QuestionAnalysisFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("exernext_analysis", next);
                    analysisFragment.setArguments(bundle);
                    analysisFragment.show(getSupportFragmentManager(), "AnalysisFragment");
                }
            }
        });
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        // Requests one page of the user's notes, starting at offset start with at most size
        // entries.
        new ApiClient(this, "http://school.example//api/exer/exerNoteList.do").addParam("thUserId", bd.getThUserId())
                .addParam("start", start).addParam("size", size)
                .requestList(new ListCallback<ExerNoteList>() {
                    @Override
                    public void onSuccess(List<ExerNoteList> objects) {
                        List<NotesSection> sections = new ArrayList<>();
                        //将笔记按日期分组
                        if (objects != null) {
                            // The date key is the part of createTime before the first space; keys
                            // are collected in first-seen order without duplicates. For example,
                            // times "A 10:00", "B 09:00" and "A 08:00" give headers A then B, with
                            // two notes under A. A createTime without a space is used whole as its
                            // key.
                            List<String> datas = new ArrayList<>();
                            for (ExerNoteList list : objects) {
                                String[] temp = list.getCreateTime().split(" ");
                                if (!datas.contains(temp[0])) {
                                    datas.add(temp[0]);
                                }
                            }
                            // Each key adds a header followed by every note with that key, in
                            // response order, so notes are grouped even if the server interleaves
                            // dates. The nested loop scans the whole page once per date.
                            for (String string : datas) {
                                sections.add(new NotesSection(true, string));
                                for (ExerNoteList list : objects) {
                                    String[] temp2 = list.getCreateTime().split(" ");
                                    if (string.equals(temp2[0])) {
                                        sections.add(new NotesSection(list));
                                    }
                                }
                            }
                        }
                        // A null response is passed on as an empty section list.
                        refreshView.showData(sections);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        refreshView.showLoadError();
                    }
                }, new ApiClient.ResultListener() {
                    @Override
                    public void onResult(int errorCode, String result) {
                        bd.showToast(result);
                        refreshView.showLoadError();
                    }
                }, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notes);
        setTitleText("我的笔记");
        setupMenu(R.menu.menu_msg_clear).setOnMenuItemClickListener(this);
        initViews();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the clear item is handled, and false is returned in every case.
        if (item.getItemId() == R.id.clear) {
            final List<NotesSection> items = adapter.getData();
            if (!items.isEmpty()) {
                bd.showConfirmDialog("是否清空笔记?", new DialogClickListener() {
                    @Override
                    public void onDialogClick(View view) {
                        // Joins the ids of all note rows with commas and skips headers; for
                        // example, header H with notes n1 and n2 gives "n1,n2". Only notes loaded
                        // into the adapter are included.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < items.size(); i++) {
                            if (!items.get(i).isHeader) {
                                if (builder.length() > 0) {
                                    builder.append(",");
                                }
                                builder.append(items.get(i).t.getNoteId());
                            }
                        }
                        deleteNotes(builder.toString());
                    }
                });
            }
        }
        return false;
    }
}
