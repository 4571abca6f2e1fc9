/*
 * Shows the picture, name and remark of an exercise level that arrives in the launching intent
 * under "musician_info". onCreate sets the layout and toolbar first and then reads the level.
 * initViews fills the screen only when both the extras and the level are present. Otherwise a
 * toast is shown and the views stay empty.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ExerLevelList;
import com.raltevik.stumusic.util.ImageLoadListener;

public class MusicianInfoAct extends BaseBackAct {

	@BindView(R.id.iv_musician_info) ImageView iv_musician_info;
	@BindView(R.id.tv_musician_info) TextView tv_musician_info;

	private ExerLevelList level;

	private void initViews() {
		// Binding happens here, not in onCreate, so on either error path the bound fields stay
		// null and are never touched.
		ButterKnife.bind(this);
		setTitleText(level.getLevelName());
		ImageLoadListener listener = new ImageLoadListener(this);
		Glide.with(this).load(level.getLevelImage()).listener(listener).into(iv_musician_info);
		tv_musician_info.setText(level.getLevelRemark());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_musician_info);
		createToolbar();
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bd.showToast(getString(R.string.act_bundle_error));
		} else {
			level = (ExerLevelList) bundle.getSerializable("musician_info");
			if (level == null) {
				bd.showToast(getString(R.string.act_bundle_error));
			} else {
				initViews();
			}
		}
	}
}
