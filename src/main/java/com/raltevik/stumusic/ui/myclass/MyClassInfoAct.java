/*
 * Shows one class's details to a student: a header with the class name, teacher, major and number,
 * a blurred teacher photo as the backdrop, and a paged list of classmates loaded from the server.
 * onCreate reads the MyClass extra. init then binds views, fills the header, registers a local
 * broadcast receiver for sent flowers and starts the first refresh, which the refresh view turns
 * into onLoad calls. One click handler serves both the bottom popup and a floating action menu
 * whose open state lives in menuExpanded. Leaving the class runs a confirm dialog, a server
 * request and a chat conversation removal, then finishes the screen.
 */
package com.raltevik.stumusic.ui.myclass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.util.StackBlur;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.MyClass;
import com.raltevik.stumusic.bean.MyStudent;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.ui.myclass.adapter.MyStudentAdapter;
import com.raltevik.stumusic.view.RoundImageView;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.popup.MyClassInfoPopup;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the toolbar menu, view clicks, list item taps and paging, so all
 * those callbacks share the myClass field.
 */
public class MyClassInfoAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseRefreshView.BaseRefreshViewListener {
    @BindView(R.id.bfv_recycle)
    BaseRefreshView<MyStudent> refreshView;
    MyStudentAdapter adapter;
    /**
     * Created lazily on the first delete menu tap and reused after that.
     */
    MyClassInfoPopup morePopup;
    @BindView(R.id.iv_class_more)
    ImageView iv_class_more;
    @BindView(R.id.iv_class_tutorial)
    ImageView iv_class_tutorial;
    @BindView(R.id.iv_class_group)
    ImageView iv_class_group;
    @BindView(R.id.iv_teacher_chat)
    ImageView iv_teacher_chat;


    /**
     * Becomes true only when the expand animation ends and false only when the collapse animation
     * ends; onClick reads it to pick which animation to run.
     */
    boolean menuExpanded;
    /**
     * Receives SEND_FLOWER broadcasts through the app's local broadcast manager; it is registered
     * in init and unregistered in onDestroy.
     */
    class FlowerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(Action.SEND_FLOWER.equals(intent.getAction())){
                Logger.log("SendFlower " + intent.getIntExtra("num",-1));
                // An intent without the num extra yields -1, which is treated as nothing to add.
                int flower = intent.getIntExtra("num",-1);
                if(flower != -1){
                    // Adds the sent count to the total kept on myClass, so 5 flowers plus 3 sent
                    // gives 8, then redraws the list.
                    myClass.setFlower(myClass.getFlower()+flower);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    FlowerReceiver flowerReceiver;
    /**
     * Read from the "myclass" extra in onCreate before init runs, and used by the load, click and
     * menu handlers, so it must be set before any of them fire.
     */
    MyClass myClass;
    /**
     * Fills the header from info. With no teacher image it uses the bundled class image. Otherwise
     * it loads the photo twice: once into the round head view, and once as a small bitmap that is
     * blurred to become the backdrop.
     */
    private void showClassInfo(final MyClass info) {
        TextView tv_my_class_info_name = (TextView) findViewById(R.id.tv_my_class_info_name);
        TextView tv_my_class_info_teacher = (TextView) findViewById(R.id.tv_my_class_info_teacher);
        TextView tv_my_class_info_profession = (TextView) findViewById(R.id.tv_my_class_info_profession);
        TextView tv_my_class_info_num = (TextView) findViewById(R.id.tv_my_class_info_num);
        RoundImageView headImage = (RoundImageView) findViewById(R.id.riv_class_head);

        tv_my_class_info_name.setText(info.getClassesName());
        tv_my_class_info_teacher.setText("教师："+info.getTeacherName());
        tv_my_class_info_profession.setText("专业："+info.getMajorName());
        tv_my_class_info_num.setText("班号："+info.getClassesNo());
        // Covers both a null and an empty image URL.
        if(TextUtils.isEmpty(info.getTeacherImage())){
            headImage.setImageResource(R.mipmap.class_image);
        }
        else{
            RequestOptions options = new RequestOptions();
            // Shown in the head view while the photo downloads.
            options.placeholder(getResources().getDrawable(R.mipmap.class_image));
            Glide.with(this).load(info.getTeacherImage()).apply(options).into(headImage);
            //如果已经加载图片则不再重复加载
            if(!info.getTeacherImage().equals(findViewById(R.id.iv_my_class_bg).getTag())){
                Glide.with(this).asBitmap().load(info.getTeacherImage())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide pass the bitmap on to the
                                // SimpleTarget below.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                ((ImageView)findViewById(R.id.iv_my_class_bg)).setImageResource(R.mipmap.class_ll_bg);
                                // Returning true marks the failure as handled once the fallback
                                // backdrop has been set.
                                return true;
                            }
                        }).apply(RequestOptions.priorityOf(Priority.HIGH)).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.overrideOf(300,200)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            ((ImageView)findViewById(R.id.iv_my_class_bg)).setImageBitmap(StackBlur.blur(resource,20,true));
                            // The tag is set only after the blur succeeds, so a failed blur leaves
                            // the next call free to try again.
                            findViewById(R.id.iv_my_class_bg).setTag(info.getTeacherImage());
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
    /**
     * Last step of leaving the class: it removes the class's group conversation from the local
     * chat list, and on success shows a toast and closes the screen with the base activity's
     * animation.
     */
    private void quitChatGroup(){
        //清除该会话
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, myClass.getClassesId(), new RongIMClient.ResultCallback() {
            // Helper that onSuccess calls with the result cast to Boolean.
            public void onQuitSuccess(Boolean aBoolean) {
                bd.showToast("退出班级成功");
                bd.finishWithAnim();
            }

            @Override
            public void onSuccess(Object o) {
                onQuitSuccess((Boolean)o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
    /**
     * Pops the three action buttons from scale 0 to 1 and turns the more button 45 degrees, all
     * over 200 ms. The buttons become visible when the animation starts, so their growth can be
     * seen.
     */
    private void expandActions(){
        if(!menuExpanded){
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(iv_class_tutorial,"scaleX",0,1),
                    ObjectAnimator.ofFloat(iv_class_tutorial,"scaleY",0,1),
                    ObjectAnimator.ofFloat(iv_class_group,"scaleX",0,1),
                    ObjectAnimator.ofFloat(iv_class_group,"scaleY",0,1),
                    ObjectAnimator.ofFloat(iv_teacher_chat,"scaleX",0,1),
                    ObjectAnimator.ofFloat(iv_teacher_chat,"scaleY",0,1),
                    ObjectAnimator.ofFloat(iv_class_more,"rotation",0,45));
            set.setInterpolator(new DecelerateInterpolator());

            set.setDuration(200).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    iv_class_tutorial.setVisibility(View.VISIBLE);
                    iv_teacher_chat.setVisibility(View.VISIBLE);
                    iv_class_group.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Until this runs, a tap on the more button still sees the menu as closed.
                    menuExpanded = true;
                }
            });
            set.start();
        }
    }
    /**
     * Reverse of expandActions: it shrinks the buttons back to 0 and turns the more button from 45
     * back to 0 degrees. It does nothing while the menu is closed, so the action handlers can call
     * it unconditionally.
     */
    private void collapseActions(){
        if(menuExpanded){
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(iv_class_tutorial,"scaleX",1,0),
                    ObjectAnimator.ofFloat(iv_class_tutorial,"scaleY",1,0),
                    ObjectAnimator.ofFloat(iv_class_group,"scaleX",1,0),
                    ObjectAnimator.ofFloat(iv_class_group,"scaleY",1,0),
                    ObjectAnimator.ofFloat(iv_teacher_chat,"scaleX",1,0),
                    ObjectAnimator.ofFloat(iv_teacher_chat,"scaleY",1,0),
                    ObjectAnimator.ofFloat(iv_class_more,"rotation",45,0));
            set.setInterpolator(new DecelerateInterpolator());

            set.setDuration(200).addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    menuExpanded = false;
                    // The buttons are hidden only after the shrink finishes; INVISIBLE keeps their
                    // layout space.
                    iv_class_tutorial.setVisibility(View.INVISIBLE);
                    iv_teacher_chat.setVisibility(View.INVISIBLE);
                    iv_class_group.setVisibility(View.INVISIBLE);
                }
            });
            set.start();
        }

    }
 /**
  * @param colorValue   The color value.
  * @param alphaRatio   The alpha ratio used to consist the new color value.
  */
    public int blendAlpha(int colorValue, float alphaRatio)
    {
        int r = Color.red(colorValue);
        int g = Color.green(colorValue);
        int b = Color.blue(colorValue);
        // Keeps the RGB channels and scales only the alpha. For an opaque color (alpha 255) and a
        // ratio of 0.5, the new alpha is (int)127.5 = 127.
        int alpha = (int) (Color.alpha(colorValue) * alphaRatio);
        return Color.argb(alpha,r ,g,b);

    }

    /**
     * Page loader that the refresh view calls with size and start as strings. A network failure
     * shows the error state, and a successful page goes to refreshView.showData.
     */
    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        new ApiClient(this, "https://api.example/api/stuClasses/studentList.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("classesId",myClass.getClassesId())
                .addParam("start", start)
                .addParam("size", size)
                .requestList(new ListCallback<MyStudent>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        refreshView.showLoadError();
                    }

                    @Override
                    public void onSuccess(List<MyStudent> items) {
                        refreshView.showData(items);
                    }
                }, new ApiClient.ResultListener() {
                    // Handles non-success result codes. A business exception turns the server's
                    // message into the empty-list hint over an empty list; any other code resets
                    // the hint and shows the error state.
                    @Override
                    public void onResult(int code, String message) {
                        if (code == SystemEnum.ResultCode.BUSINESSEXCEPTION.getVal()) {
                            refreshView.setNoDataHint(message);
                            refreshView.showData(new ArrayList<MyStudent>());
                        } else {
                            refreshView.setNoDataHint("暂无学生");
                            refreshView.showLoadError();
                        }
                    }
                }, null);
    }
    /**
     * Order matters here. ButterKnife must bind before refreshView or the buttons are touched, the
     * refresh listener must be set before onRefresh, and showClassInfo needs myClass from
     * onCreate.
     */
    public void init(){
        ButterKnife.bind(this);
        adapter = new MyStudentAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setBaseRefreshViewListener(this);
        adapter.setOnItemClickListener(this);
        showClassInfo(myClass);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action.SEND_FLOWER);
        flowerReceiver = new FlowerReceiver();
        MyApp.getLocalBroadcastManager().registerReceiver(flowerReceiver,intentFilter);
        refreshView.onRefresh();
        iv_class_more.setOnClickListener(this);
        iv_class_group.setOnClickListener(this);
        iv_class_tutorial.setOnClickListener(this);
        iv_teacher_chat.setOnClickListener(this);
        ((AppBarLayout) findViewById(R.id.AppFragment_AppBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
               // i is the app bar's vertical offset: zero when fully expanded and negative when
               // scrolled. Its absolute value divided by the total scroll range gives a ratio from
               // 0 to 1. With a range of 300 and i = -150, the toolbar gets the green at half its
               // alpha.
               toolbar.setBackgroundColor(blendAlpha(getResources().getColor(R.color.green_2b),Math.abs(i *1.0f)/appBarLayout.getTotalScrollRange()));
            }
        });

    }
    /**
     * Asks the server to remove the student from the class; only the success callback goes on to
     * quitChatGroup.
     */
    public void requestQuitClass(){
        new ApiClient(this, "https://api.example/api/stuClasses/studentOut.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("classesId",myClass.getClassesId())
                .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        quitChatGroup();
                    }
                },null);
    }
    /**
     * Shared by the popup buttons, since the popup is built with this activity as its listener,
     * and by the four floating buttons. b is filled only by the cases that open another screen.
     */
    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()){
            case R.id.pop_exit:
                // requestQuitClass runs only when the dialog's confirm click fires.
                bd.showConfirmDialog("是否退出班级?", new DialogClickListener() {
                    @Override
                    public void onDialogClick(View v) {
                        requestQuitClass();
                    }
                });
                break;
            case R.id.pop_course:
                b.putString("classid",myClass.getClassesId());
                b.putInt("classTimes",myClass.getTimes());
                bd.startActivity(CousreRecordingAct.class, b);
                break;
            case R.id.iv_class_more:
                if(menuExpanded){
                    collapseActions();
                }
                else{
                    expandActions();
                }
                break;
            case R.id.iv_class_tutorial:
                // Each action button closes the menu first, then acts.
                collapseActions();
                b.putString("cmID",myClass.classesId);
                b.putString("type","1");
                bd.startActivity(CMVideoListAct.class,b);
                break;
            case R.id.iv_class_group:
                collapseActions();
                if(!TextUtils.isEmpty(myClass.getClassesId())){
                    // Refreshes the chat SDK's cached group info before opening the group chat:
                    // id, name and teacher photo, with a null photo replaced by an empty string.
                    RongIM.getInstance().refreshGroupInfoCache(new Group(myClass.getClassesId(), myClass.classesName, Uri.parse(myClass.getTeacherImage() == null ? "":myClass.getTeacherImage())));
                    RongIM.getInstance().startGroupChat(this,myClass.getClassesId(),myClass.classesName);
                }
                break;
            case R.id.iv_teacher_chat:
                collapseActions();
                // The private chat starts only when a teacher id is present; the cached user info
                // is refreshed first in the same way.
                if(!TextUtils.isEmpty(myClass.getTeacherId())){
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(myClass.getTeacherId(),myClass.getTeacherName(),Uri.parse(myClass.getTeacherImage() == null ? "":myClass.getTeacherImage())));
                    RongIM.getInstance().startPrivateChat(this,myClass.getTeacherId(),myClass.getTeacherName());
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_transport_refresh);
        createToolbarWithMenu(R.menu.menu_class_delete,true).setOnMenuItemClickListener(this);
        setTitleText("我的班级");
        // The class must arrive as a Serializable extra under "myclass"; it is read before init
        // because init uses it.
        myClass = (MyClass) getIntent().getExtras().getSerializable("myclass");
        init();
    }
    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in init, so broadcasts stop reaching this activity
        // once it is destroyed.
        MyApp.getLocalBroadcastManager().unregisterReceiver(flowerReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped student's detail screen, passing the MyStudent as a Serializable extra.
        MyStudent info = (MyStudent) adapter.getItem(position);
        Bundle b = new Bundle();
        b.putSerializable("student",info);
        bd.startActivity(StudentInfoAct.class,b);
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.delete){
            // Built once with this activity as its click listener and given elevation on Lollipop
            // and later, where setElevation exists. It is then shown at the bottom of the main
            // content on each tap.
            if (morePopup == null) {
                morePopup = new MyClassInfoPopup(this, this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    morePopup.setElevation(10);
                }
            }
            morePopup.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM, 0, 0);
        } else if (item.getItemId() == R.id.send_flower) {
            Bundle b = new Bundle();
            b.putString("classid", myClass.getClassesId());
            bd.startActivity(GetFlowerAct.class, b);
        }
        // Returns false for every item, including the two it handles.
        return false;
    }
}
