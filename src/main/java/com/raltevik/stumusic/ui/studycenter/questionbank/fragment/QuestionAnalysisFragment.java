/*
 * Shows a question's analysis in a bottom sheet: the question text, an HTML explanation in a
 * WebView, an optional image or media button, and an editable note with a submit button.
 * onCreateDialog builds and binds the views and finds the sheet behavior, and onStart then expands
 * the sheet. onResume reads the ExerNext stored in the arguments under "exernext_analysis" and
 * fills the views. Submitting hides the sheet and hands the note to the listener from setListener,
 * while the media icon opens MediaPlayAct.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.bean.ExerNext;
import com.raltevik.stumusic.ui.MediaPlayAct;

public class QuestionAnalysisFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Gets the trimmed note text on submit. An empty string means the note matched the saved one.
     */
    public interface OnSubmitListener {
        void onSubmit(View view, String answer);
    }

    @BindView(R.id.tv_analysis_title)
    TextView tv_analysis_title;
    @BindView(R.id.wv_analysis)
    WebView wv_analysis;
    @BindView(R.id.iv_analysis)
    ImageView iv_analysis;
    @BindView(R.id.et_analysis)
    EditText et_analysis;
    @BindView(R.id.iv_media)
    ImageView iv_media;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;
    @BindView(R.id.btn_analysis)
    Button btn_analysis;

    /**
     * Set in onCreateDialog. Both onStart and the submit click use it, so the dialog must be
     * created before either runs.
     */
    private BottomSheetBehavior behavior;
    /**
     * The item on display. It is set only in onResume from the arguments, and onClick reads it, so
     * clicks before a valid item arrives have nothing to read.
     */
    private ExerNext exerNext;
    private ActivityHelper router;
    private OnSubmitListener listener;

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
        btn_analysis.setOnClickListener(this);
        iv_media.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showAnalysis(ExerNext exerNext) {
        if (exerNext != null) {
            // The submit button shows only when the item has an answer list.
            if (exerNext.getAnswerList() == null) {
                btn_analysis.setVisibility(View.GONE);
            } else {
                btn_analysis.setVisibility(View.VISIBLE);
            }
            tv_analysis_title.setText(exerNext.getExerQuestion());
            WebSettings mWebSettings = wv_analysis.getSettings();
            mWebSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
            mWebSettings.setSupportZoom(true);  //支持缩放
            mWebSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
            mWebSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= 21) {
                mWebSettings.setMixedContentMode(0);
            }
            // A null explanation loads nothing, so the WebView keeps whatever it showed before.
            if (exerNext.getExtendContent() != null) {
                wv_analysis.loadDataWithBaseURL(null,
                        Html.fromHtml(exerNext.getExtendContent()).toString(),
                        "text/html", "utf-8", null);
            }
            // Type 1 shows only the image. Type 2 shows the media icon and prompt without loading
            // an image, and type 3 shows both and loads the image. Other values leave these views
            // unchanged.
            switch (exerNext.getExtendFileType()) {
                case 1:
                    iv_media.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.INVISIBLE);

                    Glide.with(this).load(exerNext.getExtendFilePath()).into(iv_analysis);
                    break;
                case 2:
                    iv_media.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iv_media.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);

                    Glide.with(this).load(exerNext.getExtendFilePath()).into(iv_analysis);
                    break;
            }
            // The saved note becomes the starting text, and onClick compares against it to tell
            // whether the note was edited.
            et_analysis.setText(exerNext.getNoteContent());
        }
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_media:
                // An empty path does nothing. Otherwise the player gets the path and the file type
                // as play_type.
                if (!TextUtils.isEmpty(exerNext.getExtendFilePath())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("play_path", exerNext.getExtendFilePath());
                    bundle.putInt("play_type", exerNext.getExtendFileType());
                    router.startActivity(MediaPlayAct.class, bundle);
                }
                break;
            case R.id.btn_analysis:
                if (listener != null) {

                    // With no listener set the button does nothing; with one, the sheet is hidden
                    // before the callback runs.
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    // The trimmed text is compared with the saved note. For example, " abc "
                    // against a saved "abc" sends "", while "abcd" sends "abcd".
                    listener.onSubmit(view, et_analysis.getText().toString().trim().equals(exerNext.getNoteContent())?"":et_analysis.getText().toString().trim());
                }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available once the fragment is attached, which onCreate follows, so the
        // router is built here.
        router = new ActivityHelper(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.view_question_analysis, null);
        bindViews(view);
        dialog.setContentView(view);

        // The view's parent exists only after setContentView, and it is the sheet container that
        // BottomSheetBehavior is attached to.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            ExerNext exerNext = (ExerNext) bundle.getSerializable("exernext_analysis");
            if (exerNext != null) {
                // Items are matched by their extend content text alone, so a new item with the
                // same explanation text does not refill the views.
                if (this.exerNext == null || !TextUtils.equals(exerNext.getExtendContent(), this.exerNext.getExtendContent())) {
                    this.exerNext = exerNext;
                    // Views are refilled only when the held item is replaced, so a plain resume
                    // keeps the note field's current text.
                    showAnalysis(this.exerNext);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //默认全屏显示
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
