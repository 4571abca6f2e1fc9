/*
 * Tests for the class tab's course screens. They check the lessons listed under each sign-in state
 * and a lesson's detail, a QR sign-in driven by fake camera frames, and the dialog shown when no
 * location fix is available. The location fix comes from the "baidu.location" system property, set
 * by one test and cleared after every test, so a test run after the QR test still sees no fix.
 * Helpers from HomeworkTestBase open the screens, find the fragments and read the server-side
 * rows.
 */
package com.raltevik.stumusic.homework;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.CaptureActivity;
import com.raltevik.stumusic.ui.me.MyCourseAct;
import com.raltevik.stumusic.ui.me.MyCourseInfoAct;
import com.raltevik.stumusic.ui.me.fragment.AlreadySignedInFragment;
import com.raltevik.stumusic.ui.me.fragment.DidnotSignInFragment;
import com.raltevik.stumusic.ui.me.fragment.ToSignInFragment;
import com.raltevik.stumusic.view.qrcode.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CourseTest extends HomeworkTestBase {

    @After
    public void noFix() {
        // Clearing this after every test keeps a fix set by one test from leaking into
        // signInNeedsALocationFix.
        System.clearProperty("baidu.location");
    }

    @Test
    public void courseListsByTabAndDetail() {
        MyCourseAct act = openFromClassTab(R.id.btn_to_be_completed_course, MyCourseAct.class);
        ToSignInFragment toSign = page(act, ToSignInFragment.class);
        // The to-sign-in tab lists two lessons, while the signed-in and missed tabs list one each.
        assertEquals(Arrays.asList("钢琴小组课", "视唱练耳"), rowTexts(toSign, R.id.tv_class));
        assertEquals("上课时间：2099-06-01 09:00~10:00", rowTexts(toSign, R.id.tv_time).get(0));
        assertEquals(Collections.singletonList("钢琴基础课"), rowTexts(page(act, AlreadySignedInFragment.class), R.id.tv_class));
        assertEquals(Collections.singletonList("乐理课"), rowTexts(page(act, DidnotSignInFragment.class), R.id.tv_class));

        tapRow(toSign, 0);
        MyCourseInfoAct info = awaitNext(act, MyCourseInfoAct.class);
        waitFor("course detail", () -> text(info, R.id.tv_course_teacher).length() > 0);
        assertEquals("陈老师", text(info, R.id.tv_course_teacher));
        assertEquals("张小明、李小红", text(info, R.id.tv_course_name));
        assertEquals("带上练习册", text(info, R.id.tv_remark));
    }

    @Test
    public void qrSignInWithCodeFromCameraFrame() throws Exception {
        // The value is "latitude,longitude,address"; the stored sign record swaps the pair, so
        // 39.915,116.404 is saved as "116.404,39.915".
        System.setProperty("baidu.location", "39.915,116.404,北京市东城区东长安街");
        // The camera permission is granted so the capture screen can open the camera without
        // prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyCourseAct act = openFromClassTab(R.id.btn_to_be_completed_course, MyCourseAct.class);
        ToSignInFragment toSign = page(act, ToSignInFragment.class);
        rowTexts(toSign, R.id.tv_class);
        // only the institution's lesson signs in by QR code
        assertEquals(View.GONE, checkInButton(toSign, 0).getVisibility());

        scan(act, toSign, "SIGN-0000-XXXX");
        waitFor("refused", () -> "签到码无效".equals(lastToast()));
        // A code the server refuses gives a toast, and only the accepted one records a sign-in,
        // for syllabus 5104.
        scan(act, toSign, "SIGN-5104-K7Q2");
        waitFor("signed in", () -> "签到成功".equals(lastToast()));
        // After the sign-in the list reloads, dropping from 2 lessons to 1.
        waitFor("list reloaded", () -> toSign.lv_show.getAdapter().getCount() == 1);
        Map<String, Object> sign = rows("syllabusSign").stream().filter(s -> "5104".equals(s.get("syllabusId"))).findFirst().get();
        assertEquals("116.404,39.915", sign.get("crood"));
        assertEquals("北京市东城区东长安街", sign.get("signAddr"));
    }

    @Test
    public void signInNeedsALocationFix() {
        MyCourseAct act = openFromClassTab(R.id.btn_to_be_completed_course, MyCourseAct.class);
        ToSignInFragment toSign = page(act, ToSignInFragment.class);
        rowTexts(toSign, R.id.tv_class);
        checkInButton(toSign, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("定位权限未开启，无法进行签到", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // With no location fix the capture screen is never started; only the dialog's button leads
        // on, and it opens the app's details settings.
        assertNull(shadowOf(act).peekNextStartedActivity());
        dialog.findViewById(R.id.btn_mid).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
    }

    private static View checkInButton(ToSignInFragment f, int row) {
        // getView builds a fresh row view for the position, carrying whatever listeners the
        // adapter sets on it, and is not the row shown on screen.
        return f.lv_show.getAdapter().getView(row, null, f.lv_show).findViewById(R.id.ib_course_check_in);
    }

    /** Taps the check-in button of the QR lesson, shows the camera a blank frame and then one with the code. */
    private static void scan(MyCourseAct act, ToSignInFragment toSign, String code) throws Exception {
        checkInButton(toSign, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The capture screen is built by hand from the intent that was launched for a result,
        // because Robolectric does not start it.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        SurfaceView surface = (SurfaceView) capture.findViewById(R.id.sv_capture);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Firing every registered surfaceCreated callback by hand drives the capture screen to
            // open the camera, which CameraManager then holds.
            c.surfaceCreated(surface.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        settle();
        // The blank frame must leave the capture screen open; only a decoded code finishes it.
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        waitFor("code decoded", capture::isFinishing);
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(code, result.getStringExtra("result"));
        // The decoded result goes back to the course screen together with the original intent and
        // the capture screen's result code.
        shadowOf(act).receiveResult(started.intent, shadowOf(capture).getResultCode(), result);
    }

    /** An NV21 preview frame: the QR code of the text drawn dark on light in its luminance plane (blank when null). */
    private static byte[] frame(String text, int w, int h) throws Exception {
        // NV21 is a w*h luminance plane followed by w*h/2 chroma bytes; for example, 640x480 gives
        // 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Filling every byte with 200 makes a uniformly light frame; only the luminance plane is
        // then drawn on.
        Arrays.fill(nv21, (byte) 200);
        // The code covers three quarters of the shorter side; for 480 px that is 360.
        int side = Math.min(w, h) * 3 / 4;
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; m != null && y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Each dark module is written at 20, centred by the offsets (h-side)/2 and
                // (w-side)/2; for 640x480 with side 360 these are 60 rows and 140 columns.
                if (m.get(x, y)) nv21[(y + (h - side) / 2) * w + x + (w - side) / 2] = 20;
            }
        }
        return nv21;
    }
}
