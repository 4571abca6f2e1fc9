/*
 * Shows one class, taken from the launching intent's "myclass" extra, as a header above a
 * pull-to-refresh list of its purchase records. The header holds the teacher image, a blurred
 * background, the name, the number and the amount, and a floating menu of two buttons is toggled
 * by a third. onCreate reads the extra before initViews, which binds views, fills the header and
 * triggers the first refresh; BaseRefreshView then calls onLoad with paging values, and the
 * server's answer feeds the list or its error state. The class's id is reused as schoolId for
 * paging, item clicks and the expenses screen, and menuExpanded2 holds the menu state shared by
 * the click handler and both animations.
 */
package com.raltevik.stumusic.ui.myclass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.ClassExpensesRecord;
import com.raltevik.stumusic.bean.MyClass;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.ui.myclass.adapter.ClassExpensesRecordAdapter;
import com.raltevik.stumusic.util.StackBlur;
import com.raltevik.stumusic.view.RoundImageView;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyMechanismAct extends BaseBackAct implements View.OnClickListener ,BaseRefreshView.BaseRefreshViewListener{

    /**
     * Paged list view; it calls onLoad through the BaseRefreshViewListener registered in
     * initViews.
     */
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<ClassExpensesRecord> refreshView;

    private List<String> names = new ArrayList<>();
    /**
     * The class passed in by the caller, set once in onCreate and read by every request and
     * navigation, so it must be set before initViews runs.
     */
    private MyClass menuExpanded;

    @BindView(R.id.tv_my_class_info_name)
    TextView tv_my_class_info_name;

    @BindView(R.id.riv_my_mechanism_head)
    RoundImageView riv_my_mechanism_head;

    @BindView(R.id.iv_my_class_bg)
    ImageView iv_my_class_bg;

    @BindView(R.id.tv_my_mechanism_num)
    TextView tv_my_mechanism_num;

    @BindView(R.id.tv_my_mechanism_free)
    TextView tv_my_mechanism_free;

    @BindView(R.id.iv_mechanism_tutorial)
    ImageView iv_mechanism_tutorial;

    @BindView(R.id.iv_mechanism_expenses)
    ImageView iv_mechanism_expenses;

    @BindView(R.id.iv_mechanism_more)
    ImageView iv_mechanism_more;
    /**
     * Becomes true only when an expand animation ends and false only when a collapse ends; onClick
     * chooses expand or collapse from it, so during a 200 ms run a tap still sees the previous
     * state.
     */
    private boolean menuExpanded2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_mechanism);
        createToolbarWithMenu(-1, true);
        setTitleText("我的机构");

        // getExtras and the "myclass" entry are used without a null check, so callers must pass a
        // MyClass under that key.
        Bundle bundle = getIntent().getExtras();
        menuExpanded=(MyClass)bundle.getSerializable("myclass");
        initViews();
    }

    /**
     * With no teacher image the avatar gets the default image and the background keeps whatever it
     * shows; otherwise the avatar loads the URL with a placeholder and the background is rebuilt
     * only when the URL differs from the one stored as its tag.
     */
    private void showClassInfo(MyClass myClass) {
        if (TextUtils.isEmpty(myClass.getTeacherImage())) {
            riv_my_mechanism_head.setImageResource(R.mipmap.class_image);
        } else {
            Glide.with(this).load(myClass.getTeacherImage())
                    .apply(RequestOptions.placeholderOf(getResources().getDrawable(R.mipmap.class_image)))
                    .into(riv_my_mechanism_head);
            // The tag holds the URL of the last blurred background, so showing the same class
            // again skips a second download and blur.
            if(!myClass.getTeacherImage().equals(iv_my_class_bg.getTag())){
                // Loads the same image as a bitmap, center-cropped and sized to 300 by 200, so the
                // blur works on a small fixed-size bitmap rather than the full image.
                Glide.with(this)
                        .asBitmap()
                        .load(myClass.getTeacherImage())
                        .listener(new RequestListener<Bitmap>() {
                            // Returning true consumes the failure so Glide does not pass it on to
                            // the target; the background falls back to class_ll_bg instead.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                iv_my_class_bg.setImageResource(R.mipmap.class_ll_bg);
                                return true;
                            }

                            // Returning false lets Glide deliver the bitmap to the SimpleTarget
                            // below.
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                        })
                        .apply(RequestOptions.priorityOf(Priority.HIGH))
                        .apply(RequestOptions.centerCropTransform())
                        .apply(RequestOptions.overrideOf(300, 200))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                                //背景模糊
                                try {
                                    iv_my_class_bg.setImageBitmap(StackBlur.blur(arg0, 20, true));
                                    // The tag is written only after the blur succeeds, so if
                                    // blurring throws the old tag stays and the next call loads
                                    // again.
                                    iv_my_class_bg.setTag(myClass.getTeacherImage());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
        tv_my_class_info_name.setText(myClass.getClassesName());
        // Labels are built by string concatenation, so a null number or amount is shown as the
        // text "null".
        tv_my_mechanism_num.setText("编号："+myClass.getClassesNo());
        tv_my_mechanism_free.setText("金额：" + myClass.getAcountFee() + "元");
    }

    /**
     * Binds views first, then fills the header, then wires the adapter and listener, and only then
     * calls onRefresh, so the first onLoad finds the adapter in place.
     */
    private void initViews() {
        ButterKnife.bind(this);
        showClassInfo(menuExpanded);
        ClassExpensesRecordAdapter expensesAdapter = new ClassExpensesRecordAdapter(this);
        refreshView.setAdapter(expensesAdapter);
        refreshView.setBaseRefreshViewListener(this);
        refreshView.setNoDataHint("暂无已购课程");
        // Triggers the first page request through onLoad.
        refreshView.onRefresh();

        expensesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the record screen for the tapped purchase, passing the class id as schoolId
            // and the record's bought subject id.
            ClassExpensesRecord record=(ClassExpensesRecord)adapter.getData().get(position);
            Bundle b=new Bundle();
            b.putString("schoolId",menuExpanded.getClassesId());
            b.putString("subjectId",record.getBuySubjectId());
            bd.startActivity(MechanismClassRecordAct.class,b);
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.AppFragment_AppBarLayout);
        // Fades the toolbar in as the app bar collapses: verticalOffset runs from 0 down to minus
        // the total scroll range, so the ratio runs from 0 to 1; for example, offset -150 of a 300
        // range gives 0.5 and half the colour's alpha.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                toolbar.setBackgroundColor(scaleColorAlpha(getResources().getColor(R.color.green_2b),
                        Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });

        iv_mechanism_more.setOnClickListener(this);
        iv_mechanism_tutorial.setOnClickListener(this);
        iv_mechanism_expenses.setOnClickListener(this);
    }

    /**
     * Grows the two option buttons from zero scale and turns the trigger to 45 degrees over 200
     * ms; does nothing if the menu is already expanded.
     */
    private void expandMenu() {
        if (!menuExpanded2) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(iv_mechanism_expenses, "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(iv_mechanism_expenses, "scaleY", 0f, 1f),
                    ObjectAnimator.ofFloat(iv_mechanism_tutorial, "scaleX", 0f, 1f),
                    ObjectAnimator.ofFloat(iv_mechanism_tutorial, "scaleY", 0f, 1f),
                    ObjectAnimator.ofFloat(iv_mechanism_more, "rotation", 0f, 45f)
            );

            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(200).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    menuExpanded2 = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The buttons are made visible as the animation starts, because collapseMenu
                    // leaves them invisible.
                    iv_mechanism_expenses.setVisibility(View.VISIBLE);
                    iv_mechanism_tutorial.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Reverse of expandMenu: it shrinks both buttons and turns the trigger back, hiding them only
     * when the animation ends so the shrink stays visible.
     */
    private void collapseMenu() {
        if (menuExpanded2) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(iv_mechanism_expenses, "scaleX", 1f, 0f),
                    ObjectAnimator.ofFloat(iv_mechanism_expenses, "scaleY", 1f, 0f),
                    ObjectAnimator.ofFloat(iv_mechanism_tutorial, "scaleX", 1f, 0f),
                    ObjectAnimator.ofFloat(iv_mechanism_tutorial, "scaleY", 1f, 0f),
                    ObjectAnimator.ofFloat(iv_mechanism_more, "rotation", 45f, 0f)
            );
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(200).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    menuExpanded2 = false;
                    iv_mechanism_expenses.setVisibility(View.INVISIBLE);
                    iv_mechanism_tutorial.setVisibility(View.INVISIBLE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Keeps red, green and blue and multiplies only the alpha by ratio, truncating the result; for
     * example, alpha 255 and ratio 0.5 give 127, and ratios from 0 to 1 keep alpha in range.
     */
    public int scaleColorAlpha(int color, float ratio) {
        int newColor;
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        int alpha = Color.alpha(color);
        alpha = (int) (alpha * ratio);

        newColor = Color.argb(alpha, red, green, blue);
        return newColor;
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        new ApiClient(this, "https://app.example/api/stuClasses/schoolProjectList.do")
                .addParam("sessionId", bd.getSessionId())
                .addParam("schoolId", menuExpanded.getClassesId())
                .addParam("start", start)
                .addParam("size", size)
                .requestList(new ListCallback<ClassExpensesRecord>() {
                    @Override

                    public void onSuccess(List<ClassExpensesRecord> list) {
                        // Hands the received page to refreshView for display.
                        refreshView.showData(list);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        refreshView.showLoadError();
                    }
                }, new ApiClient.ResultListener() {
                    // Receives a result code and message from the client; the message is toasted
                    // and the list shows the same error state as for a network failure.
                    @Override
                    public void onResult(int resultCode, String message) {
                        bd.showToast(message);
                        refreshView.showLoadError();
                    }
                }, null);
    }

    /**
     * The trigger toggles the menu, and each option collapses it first and then opens its screen:
     * the video list with type "2" for tutorial, and the expenses record for expenses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mechanism_more:
                if (menuExpanded2) {
                    collapseMenu();
                } else {
                    expandMenu();
                }
                break;
            case R.id.iv_mechanism_tutorial:
                collapseMenu();
                Bundle bundle=new Bundle();
                // Reads the classesId field directly, while the other requests go through
                // getClassesId.
                bundle.putString("cmID",menuExpanded.classesId);
                bundle.putString("type","2");
                bd.startActivity(CMVideoListAct.class, bundle);
                break;
            case R.id.iv_mechanism_expenses:
                collapseMenu();
                Bundle bundle2=new Bundle();
                bundle2.putString("schoolId",menuExpanded.getClassesId());
                bd.startActivity(ExpensesRecordAct.class, bundle2);
                break;
        }
    }
}
