/*
 * A compound view that turns a list of MusicVideo records into radio buttons for picking one video
 * by hand type, angle and speed, plus a sing button for the record whose three values are all 0.
 * setDate indexes the paths into a 4x4x4 table and keeps the list. refreshAllButtons greys every
 * button, re-enables those with a non-empty path, picks a default hand, angle and speed, and
 * reports that path. Clicks go through onClick to selectParam, which updates the selection,
 * cascades into refreshAngleButtons and refreshSpeedButtons, and reports through
 * ParamCheckedListener. The listener must be set and setDate called before refreshAllButtons runs.
 */
package com.raltevik.stumusic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MusicVideo;

import java.util.List;

/**
 * Acts as the click listener for all ten of its own buttons, registered in the constructor.
 */
public class VideoParamView extends LinearLayout implements View.OnClickListener{
    Context context;
    @BindView(R.id.rb_sing)
    RadioButton rb_sing;
    @BindView(R.id.rb_hand1)
    RadioButton rb_hand1;
    @BindView(R.id.rb_hand2)
    RadioButton rb_hand2;
    @BindView(R.id.rb_hand3)
    RadioButton rb_hand3;
    @BindView(R.id.rb_angle1)
    RadioButton rb_angle1;
    @BindView(R.id.rb_angle2)
    RadioButton rb_angle2;
    @BindView(R.id.rb_angle3)
    RadioButton rb_angle3;
    @BindView(R.id.rb_speed1)
    RadioButton rb_speed1;
    @BindView(R.id.rb_speed2)
    RadioButton rb_speed2;
    @BindView(R.id.rb_speed3)
    RadioButton rb_speed3;
    private ParamCheckedListener paramListener;
    /**
     * Indexed [hand][angle][speed], each 0..3; a null cell means setDate saw no video with that
     * triple, and [0][0][0] holds the sing path.
     */
    private String[][][] videoPaths = new String[4][4][4]; //　播放地址
    /**
     * Holds 1..3 after any selection, since it is used minus one as an index into handButtons;
     * starts at 1.
     */
    private int selectedHandType = 1;//选中的　手型　０　１　２　３
    private int selectedAngle = 1;//选中的　角度　０　１　２　３
    private int selectedSpeed = 1;//选中的　速度　０　１　２　３
    /**
     * The list given to setDate; null until then, and onClick ignores clicks while it is null or
     * empty.
     */
    private List<MusicVideo> videos = null;
    /**
     * Position i holds the button for value i+1, so values 1..3 map to indexes 0..2; the angle and
     * speed arrays follow the same rule.
     */
    private RadioButton[] handButtons = new RadioButton[3];
    private RadioButton[] speedButtons = new RadioButton[3];
    private RadioButton[] angleButtons = new RadioButton[3];
    //保存上次选择按钮的位置
    private int savedHandType = -1;//选中的　手型　０　１　２　３
    private int savedAngle = -1;//选中的　角度　０　１　２　３
    private int savedSpeed = -1;//选中的　速度　０　１　２　３
    /**
     * Receives the chosen video path, or the empty string when the current triple has none.
     */
    public interface ParamCheckedListener{
        void onParamChecked(String path);
    }
    public VideoParamView(Context context) {
        this(context, null);
    }
    public VideoParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating into this view must come before ButterKnife.bind, because binding looks the
        // buttons up among the inflated children.
        View.inflate(context, R.layout.view_video_param,this);
        ButterKnife.bind(this);

        //设置点击事件
        rb_sing.setOnClickListener(this);
        rb_hand1.setOnClickListener(this);
        rb_hand2.setOnClickListener(this);
        rb_hand3.setOnClickListener(this);

        rb_angle1.setOnClickListener(this);
        rb_angle2.setOnClickListener(this);
        rb_angle3.setOnClickListener(this);

        rb_speed1.setOnClickListener(this);
        rb_speed2.setOnClickListener(this);
        rb_speed3.setOnClickListener(this);

        // The arrays let selectParam and the refresh methods address a button by its value minus
        // one.
        handButtons[0] = rb_hand1;
        handButtons[1] = rb_hand2;
        handButtons[2] = rb_hand3;

        angleButtons[0] = rb_angle1;
        angleButtons[1] = rb_angle2;
        angleButtons[2] = rb_angle3;

        speedButtons[0] = rb_speed1;
        speedButtons[1] = rb_speed2;
        speedButtons[2] = rb_speed3;
    }

    /**
     * 选中了一个选项
     * @param index   选中了第几个项目
     * @param pos     所选项目中第POS个项目
     */
    private void selectParam(int index,int pos) {
        // Index 0 reports the [0][0][0] path and leaves the hand, angle and speed fields
        // untouched, so a later angle or speed click resumes from them.
        if (index == 0) {//点了唱歌
            //执行回调
            if(videoPaths[0][0][0] == null){
                paramListener.onParamChecked("");
            }else{
                paramListener.onParamChecked(videoPaths[0][0][0]);
            }
        }else {
            // Picking any other group clears the sing check, which onClick does not do for these
            // groups.
            rb_sing.setChecked(false);
            if (index == 1) {//点了手型
                selectedHandType = pos;
                // pos is 1..3 from onClick, so pos - 1 picks the button.
                handButtons[pos - 1].setChecked(true);
                for (int i = 0; i < 3; i++) {
                    if (i != pos - 1) {
                        handButtons[i].setChecked(false);
                    }
                }
                //更新角度按钮的状态
                refreshAngleButtons();
            } else if (index == 2) {//点了角度
                // Re-checks the current hand, because a sing click unchecked every hand button
                // while selectedHandType kept its value.
                handButtons[selectedHandType - 1].setChecked(true);
                selectedAngle = pos;
                angleButtons[pos - 1].setChecked(true);
                for (int i = 0; i < 3; i++) {
                    if (i != pos - 1) {
                        angleButtons[i].setChecked(false);
                    }
                }
                //更新速度按钮的状态
                refreshSpeedButtons();
            } else if (index == 3) {//点击了速度
                // Both earlier levels are re-checked for the same reason as above, in case a sing
                // click cleared them.
                handButtons[selectedHandType - 1].setChecked(true);
                angleButtons[selectedAngle - 1].setChecked(true);
                selectedSpeed = pos;
                speedButtons[pos - 1].setChecked(true);
                for (int i = 0; i < 3; i++) {
                    if (i != pos - 1) {
                        speedButtons[i].setChecked(false);
                    }
                }
            }
            //执行回调
            if(videoPaths[selectedHandType][selectedAngle][selectedSpeed] == null){
                // A null cell means no video for this triple, so the listener gets an empty
                // string.
                paramListener.onParamChecked("");
            }else{
                paramListener.onParamChecked(videoPaths[selectedHandType][selectedAngle][selectedSpeed]);
            }
        }
    }

    /**
     * 更新所有角度按钮的状态
     */
    private void refreshAngleButtons(){
        // Every angle and speed button starts disabled and grey; the loop below re-enables only
        // those the selected hand has. Speeds are reset here too, so if the hand has no angle at
        // all they stay disabled.
        angleButtons[0].setBackgroundResource(R.color.gray_dc);
        angleButtons[0].setEnabled(false);
        angleButtons[0].setTextColor(Color.parseColor("#ffffff"));
        angleButtons[1].setBackgroundResource(R.color.gray_dc);
        angleButtons[1].setEnabled(false);
        angleButtons[1].setTextColor(Color.parseColor("#ffffff"));
        angleButtons[2].setBackgroundResource(R.color.gray_dc);
        angleButtons[2].setEnabled(false);
        angleButtons[2].setTextColor(Color.parseColor("#ffffff"));

        speedButtons[0].setBackgroundResource(R.color.gray_dc);
        speedButtons[0].setEnabled(false);
        speedButtons[0].setTextColor(Color.parseColor("#ffffff"));
        speedButtons[1].setBackgroundResource(R.color.gray_dc);
        speedButtons[1].setEnabled(false);
        speedButtons[1].setTextColor(Color.parseColor("#ffffff"));
        speedButtons[2].setBackgroundResource(R.color.gray_dc);
        speedButtons[2].setEnabled(false);
        speedButtons[2].setTextColor(Color.parseColor("#ffffff"));

        // flag records that a default angle was picked; the first matching video in list order
        // wins, not the lowest angle. Example: with hand 2 selected and videos (2,3,1) then
        // (2,1,3), angles 3 and 1 are enabled and angle 3 is selected.
        boolean flag = false;
        for(MusicVideo musiVid : videos){
            for(int angleIndex = 1; angleIndex<4; angleIndex++){
                if(musiVid.getHandType() == selectedHandType){
                    if(musiVid.getAngle() == angleIndex){
                        // Only the empty string marks a missing path here.
                        if(!"".equals(musiVid.getVideoPath())){//拥有的角度按钮可用，字体、底色更换
                            //默认选中第一个
                            angleButtons[angleIndex - 1].setBackgroundResource(R.drawable.select_rb_music);
                            angleButtons[angleIndex - 1].setTextColor(getResources().getColorStateList(R.color.select_rb_text));
                            angleButtons[angleIndex - 1].setEnabled(true);
                            if(!flag) {
                                selectedAngle = angleIndex;
                                angleButtons[angleIndex - 1].setChecked(true);
                                for (int i = 0; i < 3; i++) {
                                    if (i != angleIndex - 1) {
                                        angleButtons[i].setChecked(false);
                                    }
                                }
                                //更新速度按钮的状态
                                refreshSpeedButtons();
                                // Later matches still enable their buttons but no longer change
                                // the selection.
                                flag = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新所有速度按钮的状态
     */
    private void refreshSpeedButtons(){
        speedButtons[0].setBackgroundResource(R.color.gray_dc);
        speedButtons[0].setEnabled(false);
        speedButtons[0].setTextColor(Color.parseColor("#ffffff"));
        speedButtons[1].setBackgroundResource(R.color.gray_dc);
        speedButtons[1].setEnabled(false);
        speedButtons[1].setTextColor(Color.parseColor("#ffffff"));
        speedButtons[2].setBackgroundResource(R.color.gray_dc);
        speedButtons[2].setEnabled(false);
        speedButtons[2].setTextColor(Color.parseColor("#ffffff"));

        // Same first-in-list-order default as refreshAngleButtons, but matching both
        // selectedHandType and selectedAngle; if nothing matches, selectedSpeed keeps its old
        // value and every speed button stays disabled.
        boolean flag = false;
        for(MusicVideo musiVid : videos){
            for(int speedIndex = 1; speedIndex<4; speedIndex++){
                if(musiVid.getHandType() == selectedHandType){
                    if(musiVid.getAngle() == selectedAngle){
                        if(musiVid.getSpeed() == speedIndex){
                            if(!"".equals(musiVid.getVideoPath())) {//拥有的速度按钮可用
                                //默认选中第一个
                                speedButtons[speedIndex - 1].setBackgroundResource(R.drawable.select_rb_music);
                                speedButtons[speedIndex - 1].setTextColor(getResources().getColorStateList(R.color.select_rb_text));
                                speedButtons[speedIndex - 1].setEnabled(true);
                                if(!flag) {
                                    selectedSpeed = speedIndex;
                                    speedButtons[speedIndex - 1].setChecked(true);
                                    for (int i = 0; i < 3; i++) {
                                        if (i != speedIndex - 1) {
                                            speedButtons[i].setChecked(false);
                                        }
                                    }
                                    flag = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every button's state from videos, then reports the default selection. Trace: videos
     * (0,0,0,"a"), (2,1,3,"b"), (2,3,1,"c") enable sing, hand 2, angles 1 and 3 and speed 3,
     * select hand 2, angle 1 and speed 3, and report "b".
     */
    public void refreshAllButtons(){
        //刷新所有按钮的状态
        rb_sing.setBackgroundResource(R.color.gray_dc);
        rb_sing.setEnabled(false);
        rb_sing.setTextColor(Color.parseColor("#ffffff"));

        handButtons[0].setBackgroundResource(R.color.gray_dc);
        handButtons[0].setEnabled(false);
        handButtons[0].setTextColor(Color.parseColor("#ffffff"));
        handButtons[1].setBackgroundResource(R.color.gray_dc);
        handButtons[1].setEnabled(false);
        handButtons[1].setTextColor(Color.parseColor("#ffffff"));
        handButtons[2].setBackgroundResource(R.color.gray_dc);
        handButtons[2].setEnabled(false);
        handButtons[2].setTextColor(Color.parseColor("#ffffff"));

        angleButtons[0].setBackgroundResource(R.color.gray_dc);
        angleButtons[0].setEnabled(false);
        angleButtons[0].setTextColor(Color.parseColor("#ffffff"));
        angleButtons[1].setBackgroundResource(R.color.gray_dc);
        angleButtons[1].setEnabled(false);
        angleButtons[1].setTextColor(Color.parseColor("#ffffff"));
        angleButtons[2].setBackgroundResource(R.color.gray_dc);
        angleButtons[2].setEnabled(false);
        angleButtons[2].setTextColor(Color.parseColor("#ffffff"));

        speedButtons[0].setBackgroundResource(R.color.gray_dc);
        speedButtons[0].setEnabled(false);
        speedButtons[0].setTextColor(Color.parseColor("#ffffff"));
        speedButtons[1].setBackgroundResource(R.color.gray_dc);
        speedButtons[1].setEnabled(false);
        speedButtons[1].setTextColor(Color.parseColor("#ffffff"));
        speedButtons[2].setBackgroundResource(R.color.gray_dc);
        speedButtons[2].setEnabled(false);
        speedButtons[2].setTextColor(Color.parseColor("#ffffff"));

        boolean flag = false;
        for(MusicVideo musiVid : videos){
            // Sing is enabled only by the all-zero triple, and it is never chosen as the default.
            if(musiVid.getHandType() == 0){
                if(musiVid.getAngle() == 0){
                    if(musiVid.getSpeed() == 0){
                        if(!"".equals(musiVid.getVideoPath())){//拥有的唱歌按钮可用，效果更换
                            rb_sing.setBackgroundResource(R.drawable.select_rb_music);
                            rb_sing.setTextColor(getResources().getColorStateList(R.color.select_rb_text));
                            rb_sing.setEnabled(true);
                        }
                    }
                }
            }

            // Hand values 1..3 map to handButtons; a hand value outside that range enables no hand
            // button.
            for(int handIndex = 1; handIndex<4; handIndex++){
                if(musiVid.getHandType() == handIndex) {
                    if (!"".equals(musiVid.getVideoPath())) {//拥有的手型按钮可用，效果更换
                        handButtons[handIndex - 1].setBackgroundResource(R.drawable.select_rb_music);
                        handButtons[handIndex - 1].setTextColor(getResources().getColorStateList(R.color.select_rb_text));
                        handButtons[handIndex - 1].setEnabled(true);
                        // The first video in list order with a hand of 1..3 and a path becomes the
                        // default, and refreshAngleButtons then picks its angle and speed.
                        if (!flag) {
                            //默认选中第一个
                            selectedHandType = handIndex;
                            handButtons[handIndex - 1].setChecked(true);
                            rb_sing.setChecked(false);
                            for (int i = 0; i < 3; i++) {
                                if (i != handIndex - 1) {
                                    handButtons[i].setChecked(false);
                                }
                            }
                            //更新角度按钮的状态
                            refreshAngleButtons();
                            flag = true;
                        }
                    }
                }
            }
        }

        //执行回调
        if(videoPaths[selectedHandType][selectedAngle][selectedSpeed] == null || "".equals(videoPaths[selectedHandType][selectedAngle][selectedSpeed])){
            paramListener.onParamChecked("");
        }else {
            paramListener.onParamChecked(videoPaths[selectedHandType][selectedAngle][selectedSpeed]);
        }
    }

    /**
     * Copies the current triple so restoreSelection can bring it back.
     */
    public void saveSelection(){
        savedHandType = selectedHandType;
        savedAngle = selectedAngle;
        savedSpeed = selectedSpeed;
    }

    /**
     * Only the three selected fields change; check states, enabled buttons and the listener are
     * left alone, and refreshAllButtons picks its own defaults over them when any hand has a path.
     */
    public void restoreSelection(){
        if(savedHandType != -1 && savedAngle != -1 && savedSpeed != -1){
            selectedHandType = savedHandType;
            selectedAngle = savedAngle;
            selectedSpeed = savedSpeed;
        }
    }

    @Override
    public void onClick(View v) {
        // Before setDate, or with an empty list, clicks do nothing.
        if(videos == null || videos.size() == 0){
            return;
        }
        switch (v.getId()){
            case R.id.rb_sing :
                // Sing unchecks every hand, angle and speed button itself, so only the sing button
                // shows as chosen.
                handButtons[0].setChecked(false);
                handButtons[1].setChecked(false);
                handButtons[2].setChecked(false);

                angleButtons[0].setChecked(false);
                angleButtons[1].setChecked(false);
                angleButtons[2].setChecked(false);

                speedButtons[0].setChecked(false);
                speedButtons[1].setChecked(false);
                speedButtons[2].setChecked(false);

                // For index 0, selectParam does not read pos.
                selectParam(0,0);
                break;
            // Each case passes the group (1 hand, 2 angle, 3 speed) and the button's 1-based
            // value.
            case R.id.rb_hand1 :
                selectParam(1,1);
                break;
            case R.id.rb_hand2 :
                selectParam(1,2);
                break;
            case R.id.rb_hand3 :
                selectParam(1,3);
                break;
            case R.id.rb_angle1 :
                selectParam(2,1);
                break;
            case R.id.rb_angle2 :
                selectParam(2,2);
                break;
            case R.id.rb_angle3 :
                selectParam(2,3);
                break;
            case R.id.rb_speed1 :
                selectParam(3,1);
                break;
            case R.id.rb_speed2 :
                selectParam(3,2);
                break;
            case R.id.rb_speed3 :
                selectParam(3,3);
                break;
        }
    }

    /**
     * Each video's hand, angle and speed must be 0..3 or the array write throws. A later duplicate
     * triple overwrites an earlier one. Cells are cleared first, so paths from an earlier call
     * do not remain. The list itself is kept by reference.
     */
    public void setDate(List<MusicVideo> videos) {
        videoPaths = new String[4][4][4];
        for(MusicVideo vid : videos){
            videoPaths[vid.getHandType()][vid.getAngle()][vid.getSpeed()] = vid.getVideoPath();
        }
        // refreshAllButtons, the refresh methods and onClick read this list later.
        this.videos = videos;
    }

    public void setOnParamCheckedListener(ParamCheckedListener l) {
        paramListener = l;
    }

}
