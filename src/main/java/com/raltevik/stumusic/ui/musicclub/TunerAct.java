/*
 * Piano tuner screen that links a PitchDetector to a dial view and a reference-frequency list.
 * Detected pitches come in through onPitchChanged and turn the dial pointer on the main thread.
 * The list is rebuilt from Tuner.values() in onLoad, using names that depend on the dial's current
 * type. A type change on the dial asks the list to refresh. The detector starts in onResume,
 * pauses in onPause and is released in onDestroy.
 */
package com.raltevik.stumusic.ui.musicclub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.ui.musicclub.adapter.TunerHzAdapter;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.popup.TunerHelpPopup;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;
import com.raltevik.stumusic.view.tuner.CustomizeTunerView;
import com.raltevik.stumusic.view.tuner.PitchDetector;
import com.raltevik.stumusic.view.tuner.PitchListener;
import com.raltevik.stumusic.view.tuner.Tuner;

import java.util.ArrayList;
import java.util.List;

public class TunerAct extends BaseBackAct implements View.OnClickListener, BaseRefreshView.BaseRefreshViewListener, CustomizeTunerView.OnTypeListener, PitchListener {
    PitchDetector pitchDetector;
    @BindView(R.id.ctv_tuner)
    CustomizeTunerView ctv_tuner;

    @BindView(R.id.bfv_recycle)
    BaseRefreshView<String> refreshView;

    @BindView(R.id.fab_help)
    ImageButton fab_help;

    private void initView() {
        // Binding must come first, because every annotated view field is null until then.
        ButterKnife.bind(this);

        fab_help.setOnClickListener(this);

        pitchDetector = new PitchDetector();
        pitchDetector.setPitchListener(this);

        refreshView.setAdapter(new TunerHzAdapter());
        refreshView.setBaseRefreshViewListener(this);
        // Requests the initial fill of the list, whose rows are produced in onLoad.
        refreshView.onRefresh();
        refreshView.setEnableRefresh(false);
        refreshView.setEnableLoadMore(false);
        // With paging turned off, this page size lets every Tuner entry fit in a single page.
        refreshView.setPageSize(Integer.MAX_VALUE);

        ctv_tuner.setOnTypeListener(this);
    }

    @Override
    public void onPitchChanged(final double pitch) {
        // The view is only changed on the main thread, whatever thread the detector reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ctv_tuner.setPotinterRotate((float) pitch);
            }
        });
    }

    @Override
    public void onLoad(String size, String start, Boolean fromStart) {
        List<String> list = new ArrayList<>();

        for (Tuner tunerItem : Tuner.values()) {
            list.add(tunerItem.getName(ctv_tuner.tunerView.getType()) + ":   " + tunerItem.getVal() + "Hz");
        }

        refreshView.showData(list);
    }

    @Override
    public void showPermissionRationale() {
        // If the user confirms, the app's settings page opens so recording permission can be
        // granted, and the detector is released.
        bd.showConfirmDialog("没有开启权限，无法录音", new DialogClickListener() {
            @Override
            public void onDialogClick(View view) {
                // Open this app's system settings page so the user can grant the permission
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);

                if (pitchDetector != null) {
                    pitchDetector.release();
                }
            }
        });
    }

    @Override
    public void onTypeChanged(int pos) {
        // Re-runs onLoad so the row names match the newly selected type.
        refreshView.onRefresh();
    }

    @Override
    public void onClick(View v) {
        TunerHelpPopup.show(this, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tuner);

        createToolbar();
        setTitleText("钢琴调音器");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the detector's resources when the screen is destroyed.
        pitchDetector.release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing here and starting again in onResume means detection only runs while the screen
        // is in the foreground.
        pitchDetector.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        pitchDetector.start();
    }
}
