/*
 * Lists syllabus records fetched with status "0" and lets the student sign in to one by scanning a
 * code. Loading follows the same pattern as the other record lists: pageIndex is the start offset,
 * replies from an outdated loadGeneration are dropped, and a full page enables load-more. The
 * adapter gets this fragment as its CheckInListener. onCheckIn checks location, stores the record
 * id and opens the scanner with request code 1. onActivityResult hands the scanned text to
 * submitSign, which posts it with the stored id and the current location and reloads from the
 * start on success.
 */
package com.raltevik.stumusic.ui.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.base.BaseAct;
import com.raltevik.stumusic.base.BaseHomeworkCourseFragment;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.bean.SyllabusRecord;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.CaptureActivity;
import com.raltevik.stumusic.ui.me.MyCourseInfoAct;
import com.raltevik.stumusic.ui.me.adapter.SyllabusAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class ToSignInFragment extends BaseHomeworkCourseFragment implements AdapterView.OnItemClickListener,
		SyllabusAdapter.CheckInListener {

	List<SyllabusRecord> records = new ArrayList<>();

	@Override
	public void initRefreshView(View rootView) {
		super.initRefreshView(rootView);
		tv_nodata.setText("暂无待签");
		lv_show.setOnItemClickListener(this);
	}

	SyllabusAdapter adapter;

	int type = 3;

	String classId = "";

	@Override
	public void setClasses(AllClasses allClasses) {
		classId = allClasses.getId();
		type = TextUtils.isEmpty(allClasses.getType()) ? 3 : Integer.valueOf(allClasses.getType());
		pageIndex = 0;
		refreshFromStart();
	}

	@Override
	protected void loadData() {
		// Captured so that callbacks for a request that has since been superseded return without
		// touching the list.
		final int generation = loadGeneration;
		new ApiClient(act, "https://edu-portal.example/api/student/syllabusRecord.do").addParam("sessionId", ((MyApp) act.getApplication()).getSessionId())
				.addParam("start", pageIndex + "").addParam("status", "0").addParam("type", type + "").addParam
						("classesId", classId)
				.addParam("size", pageSize + "").requestList(new ListCallback<SyllabusRecord>() {

			@Override
			public void onSuccess(List<SyllabusRecord> entity) {
				if (generation != loadGeneration) {
					return;
				}
				tv_nodata.setVisibility(View.GONE);
				rl_error.setVisibility(View.GONE);
				// Still the offset this reply was requested with, so 0 means the old rows are
				// replaced.
				if (pageIndex == 0) {
					records.clear();
					if (entity.size() == 0) {
						tv_nodata.setVisibility(View.VISIBLE);
					}
				}
				// With pageSize 10, a full reply of 10 moves start to 10 for the next load; a
				// shorter reply keeps start and disables load-more.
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
					// Passing this fragment as the CheckInListener is what connects onCheckIn to
					// the adapter; the other record lists pass null here.
					adapter = new SyllabusAdapter(act, records, ToSignInFragment.this);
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
		refreshFromStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//扫描二维码/条码回传
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String str = data.getExtras().getString("result");
			Logger.log("qr:" + str);
			submitSign(str);
		}
	}

	@Override
	public void onCheckIn(String stuSyllabusId) {
		// Sign-in needs a location, so without one the user is offered this app's system settings
		// page instead of the scanner.
		if (!((BaseAct) getActivity()).isLocation()) {
			bd.showMidButtonDialog("定位权限未开启，无法进行签到", "开启", new DialogClickListener() {
				@Override
				public void onDialogClick(View v) {
					Intent intent = new Intent(android.provider.Settings
							.ACTION_APPLICATION_DETAILS_SETTINGS);
					// The package: URI opens the settings screen on this app's own details.
					intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
					startActivity(intent);
				}
			});
		} else {

			// The id must be stored before scanning because the scan result later arrives in
			// onActivityResult carrying only the scanned text.
			this.stuSyllabusId = stuSyllabusId;
			startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
		}
	}

	/**
	 * Record id from the latest onCheckIn call, which submitSign reads. Another onCheckIn before
	 * the scan returns replaces it.
	 */
	String stuSyllabusId = "";

	private void submitSign(String zxingCode) {
		new ApiClient(getActivity(), "https://edu-portal.example/api/syllabus/syllabusSign.do").addParam("sessionId", ((MyApp) act.getApplication())
				.getSessionId()).addParam("codeInfo", zxingCode).addParam("schoolTeasyllStuId", stuSyllabusId)
				.addParam("crood", ((BaseAct) getActivity()).getLocation().getLongitude() + "," + ((BaseAct)
						getActivity()).getLocation().getLatitude())
				.addParam("addr", ((BaseAct) getActivity()).getLocation().getAddrStr())
				.requestObject(new ObjectCallback<Object>() {

					@Override
					public void onSuccess(Object entity) {
						bd.showToast("签到成功");
						// After a successful sign-in, the list is reloaded from its first page so
						// it reflects the server's current records.
						refreshFromStart();
					}
				}, null);
	}
}
