/*
 * Shows one question-bank exercise: its text, an optional image or audio clip, and its answers as
 * a list or a two-column grid. Tapping an answer either shows the analysis at once or first posts
 * the answer to the server, in normal or jump mode as exerNext.isJump() decides. The reply's state
 * is copied into the tapped answer and the shared exerNext, and the analysis fragment opens after
 * a delay. When the analysis calls back through onSubmit, an optional note is saved first.
 * notifyResult then either sets state 3 on the question and its answers or tells the host activity
 * what comes next. The arguments must supply exerNext before onCreateView, since setupView reads
 * it directly.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.BaseFragment;
import com.raltevik.stumusic.bean.ExerAnswer;
import com.raltevik.stumusic.bean.ExerNext;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionInfoAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionJumpAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.adapter.AnswerAdapter;
import com.raltevik.stumusic.view.playrecording.QuestionRecordingView;

/**
 * 题库_题目内容数据
 */

public class QuestionInfoFragment extends BaseFragment implements QuestionAnalysisFragment.OnSubmitListener {

    @BindView(R.id.rv_question_answer)
    RecyclerView recyclerView;
    @BindView(R.id.tv_question_title)
    TextView textTitle;
    @BindView(R.id.iv_question_image)
    ImageView imageQuestion;
    @BindView(R.id.qrv_recoding)
    QuestionRecordingView qrv_recoding;

    /**
     * Host activity, cast in onAttach; it stays null if the host does not implement
     * FragmentCallback, and then notifyResult does nothing.
     */
    private FragmentCallback callback;
    /**
     * Exercise read from the "exernext_data" argument; the server replies update it in place, and
     * it is handed to every analysis fragment under "exernext_analysis".
     */
    private ExerNext exerNext;
    /**
     * Built in setupView only when the answer list is non-empty and the first answer's file type
     * is 1 or 2; otherwise it stays null.
     */
    private AnswerAdapter adapter;

    /**
     * Gives notifyResult the host activity, which it checks against QuestionJumpAct or
     * QuestionInfoAct before calling either one.
     */
    public interface FragmentCallback {
        BaseBackAct getBackAct();
    }

    // 提交答案
    private void submitAnswer(final int position, String id, String answer) {
        // Normal submission: sends the user, the exercise id and the chosen answer id, and expects
        // an ExerNext holding the new answer state, finish-level flag and exercise count.
        new ApiClient(getActivity(), "http://school.example//api/exer/exerAnswer.do")
                .addParam("thUserId", bd.getThUserId())
                .addParam("exerId", id)
                .addParam("answerId", answer)
                .requestObject(new ObjectCallback<ExerNext>() { // 提交答案反馈
                    @Override
                    public void onSuccess(ExerNext entity) {
                        if (entity != null) {
                            // The tapped row gets the returned state so that it redraws; the same
                            // state, finish flag and count go into exerNext, which notifyResult
                            // reads later.
                            ExerAnswer answer = adapter.getData().get(position);
                            answer.setRightWorng(entity.getAnswerState());
                            adapter.setData(position, answer);
                            adapter.notifyItemChanged(position);
                            exerNext.setAnswerState(entity.getAnswerState());
                            exerNext.setIsfinishLevel(entity.getIsfinishLevel());
                            exerNext.setExerCount(entity.getExerCount());

                            // 延时将解析弹出
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QuestionAnalysisFragment analysis = new QuestionAnalysisFragment();
                                    analysis.setListener(QuestionInfoFragment.this);
                                    Bundle data = new Bundle();
                                    data.putSerializable("exernext_analysis", exerNext);
                                    analysis.setArguments(data);
                                    // A screen that has only stopped still gets the analysis; one
                                    // that is gone gets none.
                                    if (isAdded()) {
                                        getFragmentManager().beginTransaction().add(analysis, "AnalysisFragment").commitAllowingStateLoss();
                                    }
                                }
                            }, 500);
                        }
                    }
                }, null);
    }

    /**
     * 跳题提交答案
     */
    private void submitJumpAnswer(final int position, String id, String answer, String levelId, int isLastExer) {
        // Jump submission: also sends the level id and isLastExer, which is 1 for the last
        // question and 2 otherwise (see the click handler).
        new ApiClient(getActivity(), "http://school.example//api/exer/exerAnswerJump.do")
                .addParam("thUserId", bd.getThUserId())
                .addParam("exerId", id)
                .addParam("answerId", answer)
                .addParam("ThUserExerLevelId", levelId)
                .addParam("isLastExer", String.valueOf(isLastExer))
                .requestObject(new ObjectCallback<ExerNext>() { // 提交答案反馈
                    @Override
                    public void onSuccess(ExerNext entity) {
                        if (entity != null ) {
                            // A null or empty mark list is handled the same way as a normal
                            // submission. Otherwise the answer state comes from the last mark:
                            // with three marks, index 2 is used.
                            if (entity.getMarkList() == null || entity.getMarkList().size() == 0) {
                                ExerAnswer answer = adapter.getData().get(position);
                                answer.setRightWorng(entity.getAnswerState());
                                adapter.setData(position, answer);
                                adapter.notifyItemChanged(position);

                                exerNext.setAnswerState(entity.getAnswerState());
                                exerNext.setIsfinishLevel(entity.getIsfinishLevel());
                                exerNext.setExerCount(entity.getExerCount());

                                // 延时将解析弹出
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        QuestionAnalysisFragment analysis = new QuestionAnalysisFragment();
                                        analysis.setListener(QuestionInfoFragment.this);
                                        Bundle data = new Bundle();
                                        data.putSerializable("exernext_analysis", exerNext);
                                        analysis.setArguments(data);
                                        if (isAdded()) {
                                            getFragmentManager().beginTransaction().add(analysis, "AnalysisFragment").commitAllowingStateLoss();
                                        }
                                    }
                                }, 500);
                            } else {
                                ExerAnswer answer = adapter.getData().get(position);
                                answer.setRightWorng(entity.getMarkList().get(entity.getMarkList().size() - 1).getAnswerState());
                                adapter.setData(position, answer);
                                adapter.notifyItemChanged(position);

                                exerNext.setAnswerState(entity.getMarkList().get(entity.getMarkList().size() - 1).getAnswerState());
                                exerNext.setIsfinishLevel(entity.getIsfinishLevel());
                                // Only this branch copies the marks, the scores and the level id
                                // into exerNext; notifyResult's jump path later checks the mark
                                // list to pick showResult over requestNextJump.
                                exerNext.setMarkList(entity.getMarkList());
                                exerNext.setScore(entity.getScore());
                                exerNext.setJumpScore(entity.getJumpScore());
                                exerNext.setLevelId(entity.getLevelId());
                                exerNext.setExerCount(entity.getExerCount());

                                // 延时将解析弹出
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        QuestionAnalysisFragment analysis = new QuestionAnalysisFragment();
                                        analysis.setListener(QuestionInfoFragment.this);
                                        Bundle data = new Bundle();
                                        data.putSerializable("exernext_analysis", exerNext);
                                        analysis.setArguments(data);
                                        if (isAdded()) {
                                            getFragmentManager().beginTransaction().add(analysis, "AnalysisFragment").commitAllowingStateLoss();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                }, null);
    }

    /**
     * ButterKnife.bind must run first, since every view field used below is filled by it.
     */
    private void setupView(View view) {
        ButterKnife.bind(this, view);
        textTitle.setText(exerNext.getExerQuestion());
        String filePath;
        // Question media by file type: 2 loads the image with Glide, 3 shows the recording view
        // and prepares the audio only if the path is non-empty, and any other value hides both
        // views.
        switch (exerNext.getExerQuestionFileType()) {
            case 2: // 图片
                qrv_recoding.setVisibility(View.GONE);
                imageQuestion.setVisibility(View.VISIBLE);
                // 使用Glide加载图片
                filePath = exerNext.getExerQuestionFilePath();
                Glide.with(this).load(filePath).into(imageQuestion);
                break;
            case 3: // 音频
                qrv_recoding.setVisibility(View.VISIBLE);
                imageQuestion.setVisibility(View.GONE);
                // 将音频地址获取
                filePath = exerNext.getExerQuestionFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    qrv_recoding.setAudioPath(filePath, null).prepare();
                }
                break;
            default:
                qrv_recoding.setVisibility(View.GONE);
                imageQuestion.setVisibility(View.GONE);
                break;
        }

        // 判断答案列表是否为空
        if (!exerNext.getAnswerList().isEmpty()) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Reset so that a first-answer file type other than 1 or 2 leaves it null and the
            // listener block below is skipped.
            adapter = null;
            // 调节数据布局
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The first answer's file type sets the layout for every answer: 1 gives a full-width
            // single-column list, and 2 gives a centered, wrap-width grid with two columns.
            switch (exerNext.getAnswerList().get(0).getFileType()) {
                case 1: // 文本
                    layout.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layout.gravity = 0;
                    recyclerView.setLayoutParams(layout);
                    adapter = new AnswerAdapter(R.layout.item_btn_question_text, exerNext.getAnswerList());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    break;
                case 2: // 图片
                    layout.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layout.gravity = Gravity.CENTER_HORIZONTAL;
                    recyclerView.setLayoutParams(layout);
                    adapter = new AnswerAdapter(R.layout.item_btn_question_image, exerNext.getAnswerList());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    break;
            }
            if (adapter != null) {
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adp, View view, int position) {
                        // 停止播放题目
                        qrv_recoding.stop();
                        ExerAnswer answer = (ExerAnswer) adp.getData().get(position);
                        if (answer != null) {
                            if (!exerNext.isJump()) { // 普通做题、提交答案、获取反馈信息、将反馈信息填充到解析页面
                                int exerState = exerNext.getAnswerState();
                                // In normal mode only state 3 sends the answer; any other state
                                // opens the analysis again with the current exerNext and makes no
                                // request.
                                if (exerState == 3) {
                                    submitAnswer(position, answer.getQuestionId(), answer.getId());
                                } else {
                                    QuestionAnalysisFragment analysis = new QuestionAnalysisFragment();
                                    Bundle data = new Bundle();
                                    data.putSerializable("exernext_analysis", exerNext);
                                    analysis.setArguments(data);
                                    analysis.show(getFragmentManager(), "AnalysisFragment");
                                    analysis.setListener(QuestionInfoFragment.this);
                                }
                            } else { // 跳题做题
                                // isLastExer example: row 5 of 5 gives 1, and row 3 of 5 gives 2.
                                submitJumpAnswer(position, answer.getQuestionId(), answer.getId(),
                                        exerNext.getThUserExerLevelId(), exerNext.getExerRowNum() >= exerNext.getExerCount() ? 1 : 2);
                            }
                        }
                    }
                });
            }
        }
    }

    // 保存笔记内容
    private void saveNote(final String content) {
        // On success the note is stored in exerNext and notifyResult runs; if the request fails,
        // neither happens.
        new ApiClient(getActivity(), "http://school.example//api/exer/exerNoteSave.do")
                .addParam("exerId", exerNext.getId())
                .addParam("content", content)
                .addParam("thUserId", bd.getThUserId())
                .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        exerNext.setNoteContent(content);
                        // 刷新界面使用的
                        notifyResult();
                    }
                }, null);
    }

    /**
     * 本题做题完成将完成的题目标注
     * 做题结束通知
     */
    public void notifyResult() {
        // Three paths: normal mode with state 2 sets state 3 on exerNext and on every answer row;
        // jump mode asks QuestionJumpAct for the next question or, when marks exist, shows the
        // result; any other normal-mode state goes to QuestionInfoAct.
        if (callback != null) {
            if (exerNext.getAnswerState() == 2 && !exerNext.isJump()) {
                exerNext.setAnswerState(3);
                for (ExerAnswer answer : adapter.getData()) {
                    answer.setRightWorng(exerNext.getAnswerState());
                }
                adapter.notifyDataSetChanged();
            } else if (exerNext.isJump()) {
                if (callback.getBackAct() instanceof QuestionJumpAct) {
                    if (exerNext.getMarkList() == null || exerNext.getMarkList().size() == 0) {
                        ((QuestionJumpAct) callback.getBackAct()).requestNextJump(exerNext.getId(), exerNext.getThUserExerLevelId());
                    } else {
                        ((QuestionJumpAct) callback.getBackAct()).showResult(exerNext);
                    }
                }
            } else {
                if (callback.getBackAct() instanceof QuestionInfoAct) {
                    // Example with finish flag 2: row 3 of 10 loads the next exercise with (3,
                    // 10). At row 10 of 10, flag 2 gives onStepFinished(1) and flag 1 gives
                    // onStepFinished(2); other flags or rows do nothing.
                    if (exerNext.getIsfinishLevel() == 2
                            && exerNext.getExerRowNum() < exerNext.getExerCount()) {
                        ((QuestionInfoAct) callback.getBackAct()).loadExercise(exerNext.getExerRowNum(), exerNext.getExerCount());
                    } else if (exerNext.getExerRowNum() >= exerNext.getExerCount()) {
                        if (exerNext.getIsfinishLevel() == 2) {
                            ((QuestionInfoAct) callback.getBackAct()).onStepFinished(1);
                        } else if (exerNext.getIsfinishLevel() == 1) {
                            ((QuestionInfoAct) callback.getBackAct()).onStepFinished(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * 提交状态回复
     *
     * @param symbol 标注按钮
     * @param note   笔记内容
     * */
    @Override
    public void onSubmit(View symbol, String note) {
        // Only the analysis button reacts. A null or empty note goes straight to notifyResult,
        // while a written note goes there only after saveNote succeeds.
        if (symbol.getId() == R.id.btn_analysis) {
            if (TextUtils.isEmpty(note)) {
                notifyResult();
            } else {
                saveNote(note); // 将笔记内容保存
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host of the wrong type is only logged, so the fragment still attaches, with
            // callback left null.
            callback = (FragmentCallback) context;
        } catch (ClassCastException e) {
            Logger.error(context.toString() + "must implement FragmentCallback");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data == null) {
            // If the arguments or the exercise are missing, only a toast is shown and exerNext
            // stays null.
            bd.showToast(getString(R.string.act_bundle_error));
        } else {
            exerNext = (ExerNext) data.getSerializable("exernext_data");
            if (exerNext == null) {
                bd.showToast(getString(R.string.act_bundle_error));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_question_info, container, false);
        setupView(view);
        return view;
    }

    /**
     * 销毁时释放播放器
     * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here rather than in onDestroyView.
        qrv_recoding.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops playback; the player is kept so the audio can play again when the fragment
        // returns.
        qrv_recoding.stop();
    }
}
