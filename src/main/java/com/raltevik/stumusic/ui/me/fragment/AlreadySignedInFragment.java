/*
 * Shows a paged list of syllabus records fetched with status "1" for one class and type, and opens
 * course details when a row is tapped. onCreateView takes the class id and type from the fragment
 * arguments, setClasses replaces them and restarts loading, and onResume reloads from the first
 * page each time. loadData sends pageIndex as the start offset. Its callback drops replies whose
 * captured loadGeneration no longer matches, clears records on a first-page reply and advances
 * pageIndex only after a full page. The adapter and onItemClick share the records list, so a
 * tapped position indexes straight into it.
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

public class AlreadySignedInFragment extends BaseHomeworkCourseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Backing list given to the adapter; it is cleared and refilled in place so the adapter keeps
	 * working on the same instance.
	 */
	List<SyllabusRecord> records = new ArrayList<>();

	@Override
	public void initRefreshView(View rootView) {
		super.initRefreshView(rootView);
		tv_nodata.setText("暂无已签");
		lv_show.setOnItemClickListener(this);
	}

	SyllabusAdapter adapter;

	/**
	 * Sent as the type parameter; 3 is used when neither the arguments nor setClasses supply a
	 * value.
	 */
	int type = 3;

	private String classId = "";

	@Override
	public void setClasses(AllClasses allClasses) {
		classId = allClasses.getId();
		// A null or empty type falls back to 3; any other string must parse as an int.
		type = TextUtils.isEmpty(allClasses.getType()) ? 3 : Integer.valueOf(allClasses.getType());
		pageIndex = 0;
		refreshFromStart();
	}

	@Override
	protected void loadData() {
		// Captures the generation at request time so that a late reply from an older load is
		// ignored in both callbacks.
		final int generation = loadGeneration;

		new ApiClient(act, "https://edu-portal.example/api/student/syllabusRecord.do").addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
				.addParam("start", pageIndex + "").addParam("status", "1").addParam("type", type + "").addParam
						("classesId", classId)
				.addParam("size", pageSize + "").requestList(new ListCallback<SyllabusRecord>() {

			@Override
			public void onSuccess(List<SyllabusRecord> entity) {
				if (generation != loadGeneration) {
					return;
				}
				tv_nodata.setVisibility(View.GONE);
				rl_error.setVisibility(View.GONE);
				// pageIndex is still the start offset of this reply here, so 0 marks a first-page
				// load and the old rows are dropped.
				if (pageIndex == 0) {
					records.clear();
					if (entity.size() == 0) {
						tv_nodata.setVisibility(View.VISIBLE);
					}
				}
				// A full page means more may follow: with pageSize 10, a reply of 10 rows moves
				// start to 10 and keeps load-more on, while a reply of 4 leaves start as it was
				// and turns load-more off.
				if (entity.size() == pageSize) {
					pageIndex += pageSize;
					refreshHelper.setLoadMoreEnabled(true);
				} else {
					refreshHelper.setLoadMoreEnabled(false);
				}
				if (entity.size() != 0) {
					records.addAll(entity);
				}
				if (adapter == null) {
					adapter = new SyllabusAdapter(act, records, null);
					lv_show.setAdapter(adapter);
				} else {
					// Reattaches the existing adapter when the list view was created again and has
					// none.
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
			// Bundle.getString returns null when the key is absent, and that null is then sent as
			// classesId.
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
		// Refetches from the first page every time the fragment resumes.
		refreshFromStart();
	}
}
