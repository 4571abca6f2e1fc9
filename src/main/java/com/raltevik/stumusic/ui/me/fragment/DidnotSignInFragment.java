/*
 * Shows a paged list of syllabus records fetched with status "2" for one class and type, and opens
 * the course details screen for a tapped row. The class id and type come from the fragment
 * arguments in onCreateView or from setClasses, which also restarts loading. loadData uses
 * pageIndex as the start offset. Its callback ignores replies from an outdated loadGeneration,
 * resets records on a first-page reply and enables load-more only when a full page arrives.
 * onResume reloads from the first page, and onItemClick reads the tapped record from the same list
 * the adapter displays.
 */
package com.raltevik.stumusic.ui.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseHomeworkCourseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.bean.SyllabusRecord;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.me.MyCourseInfoAct;
import com.raltevik.stumusic.ui.me.adapter.SyllabusAdapter;

import java.util.ArrayList;
import java.util.List;

public class DidnotSignInFragment extends BaseHomeworkCourseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Same list instance the adapter holds; the load callback edits it in place rather than
	 * replacing it.
	 */
	List<SyllabusRecord> records = new ArrayList<>();

	@Override
	public void initRefreshView(View rootView) {
		super.initRefreshView(rootView);
		tv_nodata.setText("暂无未签");
		lv_show.setOnItemClickListener(this);

	}

	SyllabusAdapter adapter;

	private int type = 3;

	private String classId = "";

	@Override
	public void setClasses(AllClasses allClasses) {
		classId = allClasses.getId();
		// An empty or null type becomes 3; otherwise the string has to parse as an int.
		type = TextUtils.isEmpty(allClasses.getType()) ? 3 : Integer.valueOf(allClasses.getType());
		pageIndex = 0;
		refreshFromStart();
	}

	@Override
	protected void loadData() {
		// The generation captured here is compared in both callbacks, so a reply to a superseded
		// request changes nothing.
		final int generation = loadGeneration;

		new ApiClient(act, "https://edu-portal.example/api/student/syllabusRecord.do").addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
				.addParam("start", pageIndex + "").addParam("status", "2").addParam("type", type + "").addParam
						("classesId", classId)
				.addParam("size", pageSize + "").requestList(new ListCallback<SyllabusRecord>() {

			@Override
			public void onSuccess(List<SyllabusRecord> entity) {
				if (generation != loadGeneration) {
					return;
				}
				tv_nodata.setVisibility(View.GONE);
				rl_error.setVisibility(View.GONE);
				// This check runs before pageIndex advances, so it still sees the offset this
				// reply was requested with.
				if (pageIndex == 0) {
					records.clear();
					if (entity.size() == 0) {
						tv_nodata.setVisibility(View.VISIBLE);
					}
				}
				// With pageSize 10, a reply of 10 rows moves start from 0 to 10 and keeps
				// load-more enabled. A reply of 7 leaves start alone and disables load-more.
				if (entity.size() == pageSize) {
					pageIndex += pageSize;
					refreshHelper.setLoadMoreEnabled(true);
				} else {
					refreshHelper.setLoadMoreEnabled(false);
				}
				if (entity.size() != 0) {
					records.addAll(entity);
				}
				// The adapter is created once, with no check-in listener. Later loads only notify
				// it, after reattaching it if the list view lost it.
				if (adapter == null) {
					adapter = new SyllabusAdapter(act, records, null);
					lv_show.setAdapter(adapter);
				} else {
					if (lv_show.getAdapter() == null) {
						lv_show.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				if (generation != loadGeneration) {
					return;
				}
				showLoadError();
			}
		}, null);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_xlist, container, false);
		if (getArguments() != null) {
			Bundle b = getArguments();
			// A missing "classid" key yields null from Bundle.getString, which replaces the empty
			// default.
			classId = b.getString("classid");
			type = b.getInt("type", 3);
		}
		initRefreshView(rootView);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("courseId", records.get(position).getId());
		bundle.putInt("courseType", records.get(position).getType());
		bd.startActivity(MyCourseInfoAct.class, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the first page.
		refreshFromStart();
	}

}
