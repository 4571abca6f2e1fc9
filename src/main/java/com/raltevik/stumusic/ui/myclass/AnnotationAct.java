/*
 * Screen that shows a music sheet in a CustomizeAnnotationView with flag markers. initViews loads
 * the image from the musicpath extra. When a data extra is present, it sets that list as the
 * view's flags, makes the view non-clickable and routes flag taps to onFlagClick. A type "2" flag
 * opens its remark text in TextAnnotationAct, and a type "1" flag opens its recording path, passed
 * under the base64 key, in PlayRecordingAct. The view's cache is cleared when the activity is
 * destroyed.
 */
package com.raltevik.stumusic.ui.myclass;

import android.os.Bundle;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.CheckFlag;
import com.raltevik.stumusic.bean.MyDevice;
import com.raltevik.stumusic.view.annotation.CustomizeAnnotationView;
import com.raltevik.stumusic.view.annotation.OnFlagClickListener;
import com.raltevik.stumusic.view.annotation.OnImageSizeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnnotationAct extends BaseBackAct implements OnImageSizeListener, OnFlagClickListener {

    @BindView(R.id.sv_annotation)
    ScrollView sv_annotation;
    @BindView(R.id.cav_annotation)
    CustomizeAnnotationView cav_annotation;


    List<CheckFlag> flags = new ArrayList<CheckFlag>();
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    Bundle args = null;//如果有值则加载指定数据
    private void initViews() {
        ButterKnife.bind(this);
        // getExtras() must not be null here, because its musicpath string is read straight away.
        args = getIntent().getExtras();
        cav_annotation.setMusicPath(args.getString("musicpath"));
        cav_annotation.setOnImageSizeListener(this);

        if(args.getSerializable("data")!=null)
        {
            cav_annotation.setClickable(false);
            // The unchecked cast assumes the data extra holds a List of CheckFlag.
            cav_annotation.setCheckFlags((List<CheckFlag>) args.getSerializable("data"));
            cav_annotation.setOnInitIBClickListener(this);
        }
    }

    @Override
    public void onFlagClick(CheckFlag cf) {

        // Comparing with the literal first keeps a null type from throwing. Types other than "1"
        // and "2" do nothing.
        if("2".equals(cf.getType())){
            Bundle bundle = new Bundle();
            bundle.putString("text",cf.getRemark());
            bd.startActivity(TextAnnotationAct.class,bundle);
        }else if("1".equals(cf.getType())){
            Bundle bundle = new Bundle();
            bundle.putString("base64",cf.getRecordPath());
            bd.startActivity(PlayRecordingAct.class,bundle);
        }
    }

    @Override
    public void onHeightChanged(int newHeight) {
        if (newHeight > MyDevice.sHeight) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_annotation);

        setupMenu(-1);
        setTitleText("批改");
        // initViews must follow setContentView so that ButterKnife can find cav_annotation in the
        // inflated layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cav_annotation.clearCache();
    }

}
