/*
 * Shows a static completion screen under a toolbar title; it reads no input and defines no actions
 * of its own.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank;

import android.os.Bundle;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;

public class QuestionCompletedAct extends BaseBackAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_question_completed);
		createToolbar();
		setTitleText("答题完成");
	}
}
