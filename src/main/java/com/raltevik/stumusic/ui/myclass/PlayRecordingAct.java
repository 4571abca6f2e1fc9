/*
 * Decodes a base64 recording from the launching intent into a .wav file on external storage and
 * plays it in a PlayRecordingView, deleting the file when the screen closes. onCreate reads the
 * extras before initRecording, which binds the view and creates the folder if needed. It then
 * names the file by the current time, writes it, and passes the path to the view only if the file
 * exists. onDestroy removes the file and releases the view's player.
 */
package com.raltevik.stumusic.ui.myclass;

import android.os.Bundle;
import android.os.Environment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.BitmapUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.view.playrecording.PlayRecordingView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayRecordingAct extends BaseBackAct {
    @BindView(R.id.prv_recording)
    PlayRecordingView prv_recording;
    Bundle args = null;

    private File recordFile;//录音文件
    private File recordDir;//录音文件夹
    /**
     * Appended to the external storage root path, so it carries its own leading slash.
     */
    private String folderName = "/DDmusic";  //录音文件夹名称

    private final String fileExtension  = ".wav";//录音文件的扩展名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_recording);
        setTitleText("录音批注");
        args = getIntent().getExtras();
        setupMenu(-1);
        initRecording();
    }

    private void initRecording() {
        ButterKnife.bind(this);
        //构建录音存放的文件
        String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();//文件根目录路径
        String pathPost = fileBasePath + folderName;
        recordDir = new File(pathPost);
        if(!recordDir.exists()){
            recordDir.mkdirs();
            // The result of mkdirs is only logged; the file write below proceeds either way.
            Logger.log("创建录音文件！" + recordDir.exists());
        }

        // The name uses only hours, minutes and seconds: at 14:05:09 the file is
        // DDmusic140509.wav, and a screen opened in the same second writes the same path.
        String allFileName = generateFileName();
        recordFile = new File(recordDir, allFileName + fileExtension); //补齐录音文件的名字
        Logger.log(recordFile.getAbsolutePath());
        // The "base64" extra must be present, and whether the write worked is checked only through
        // exists() below.
        BitmapUtils.saveBase64ToFile(args.getString("base64"), recordFile.getAbsolutePath());

        // If nothing was written, the view gets no URL.
        if (recordFile.exists()) {
            prv_recording.setUrl(recordFile.getAbsolutePath());
        }
    }

    /**
     * 根据当前系统时间生成文件名
     * @return 文件名
     */
    private String generateFileName() {
        Date curDate = new Date(System.currentTimeMillis()); //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");  //设置时间输出的格式（HHmmss）
        String time = "DDmusic" + formatter.format(curDate);//获取当前时间并设置输出格式
        System.out.println("当前时间"+time);
        return time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recording exists only while this screen is open.
        if(recordFile.exists()){
            recordFile.delete();
        }
        prv_recording.player.release();
    }
}
