/*
 * Robolectric tests for the rules behind the home tab's screens. They cover the majors grid
 * paging, a piece that stays locked, how the analysis player treats each media type and waits for
 * the write-settings grant, how the web screen handles links (cookie, Referer, and pay links
 * handed to the WeChat SDK), and the back key on a web page. Each test logs in through the
 * HomeBase helpers and then walks from screen to screen with awaitNext, so its steps must follow
 * the order in which the screens open.
 */
package com.raltevik.stumusic.home;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.WeixinInfo;
import com.raltevik.stumusic.ui.CommonWebAct;
import com.raltevik.stumusic.ui.MediaPlayAct;
import com.raltevik.stumusic.ui.materials.GradeListAct;
import com.raltevik.stumusic.ui.materials.PlayVideoAct;
import com.raltevik.stumusic.ui.materials.VideoMaterialsAct;
import com.raltevik.stumusic.ui.materials.VideoTypeAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.coustomview.CustomPlayerView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeRulesTest extends HomeBase {
    @Test
    public void majorsPageByEightAndAPaidPieceStaysLocked() {
        VideoMaterialsAct majors = awaitNext(home(R.id.btn_video), VideoMaterialsAct.class);
        AbsListView grid = majors.findViewById(R.id.gv_video);
        // The first page holds 8 items, and one load-more brings the total to 9, so the second
        // page adds a single item.
        waitFor("first page", () -> grid.getAdapter() != null && grid.getCount() == 8);
        majors.onRefresh(); // load-more, as the grid's end calls it
        waitFor("second page", () -> grid.getCount() == 9);
        // settle() lets any pending loads finish, so the repeated count shows that no third page
        // was appended after the wait.
        settle();
        assertEquals(9, grid.getCount());

        tapRow(grid, 9, 0);
        VideoTypeAct classes = awaitNext(majors, VideoTypeAct.class);
        tapRow((AbsListView) classes.findViewById(R.id.lv_show), 2, 0);
        GradeListAct grades = awaitNext(classes, GradeListAct.class);
        // Row 1 of the two grade rows is the piece the test expects to be refused.
        tapRow((AbsListView) grades.findViewById(R.id.lv_show), 2, 1);
        PlayVideoAct play = awaitNext(grades, PlayVideoAct.class);
        waitFor("locked", () -> "该视频暂未上架".equals(lastToast()));
        assertFalse(play.findViewById(R.id.rb_hand1).isEnabled());
        // The VideoView is child 0 of the player, and videoUri reads its address field by
        // reflection; null means no video was ever set.
        assertNull(videoUri((VideoView) ((CustomPlayerView) play.findViewById(R.id.cp_view)).getChildAt(0)));
    }

    @Test
    public void playTypesAndTheWriteSettingsGrant() {
        // The provider gives every data source a duration of 1000 ms and a preparation delay of 0,
        // so any MediaPlayer the app creates can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TabAct tab = login();
        // type 1 (a picture) plays nothing
        CustomPlayerView none = analysis(tab, 1, "https://server.example/files/photo1.png").findViewById(R.id.cp_view);
        // A null audioPlayer field means the player built no MediaPlayer for type 1.
        assertNull(ReflectionHelpers.getField(none, "audioPlayer"));
        assertNull(videoUri((VideoView) none.getChildAt(0)));
        // without the write-settings grant the recording waits for it
        AppOpsManager ops = (AppOpsManager) tab.getSystemService(Context.APP_OPS_SERVICE);
        // Denies the write-settings app-op for this app's uid and package before the audio screen
        // opens.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), tab.getPackageName(), AppOpsManager.MODE_ERRORED);
        MediaPlayAct audio = analysis(tab, 2, "https://server.example/files/record1.mp3");
        // This consumes the settings request that the media screen started for a result.
        Intent ask = shadowOf(audio).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        CustomPlayerView player = audio.findViewById(R.id.cp_view);
        assertNull(ReflectionHelpers.getField(player, "audioPlayer"));
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), tab.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result code passed is 0, yet playback still starts, so the screen checks the grant
        // again instead of relying on the result code.
        shadowOf(audio).receiveResult(ask, 0, null);
        waitFor("audio", () -> ReflectionHelpers.getField(player, "audioPlayer") != null
                && ((MediaPlayer) ReflectionHelpers.getField(player, "audioPlayer")).isPlaying());
    }

    @Test
    public void webLinksKeepCookiesRefererAndPayThroughWeChat() {
        CommonWebAct web = awaitNext(home(R.id.btn_art_center), CommonWebAct.class);
        WebView view = web.findViewById(R.id.wv_web);
        ShadowWebView shadow = shadowOf(view);
        String link = "http://www.artcenter.example/mobile/exam.do";
        // Calling the client's shouldOverrideUrlLoading directly stands for the user following a
        // link inside the page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, link);
        assertEquals(link, shadow.getLastLoadedUrl());
        assertEquals("http:////www.referer.example", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        // The session cookie must already be stored for the link's address by the time it loads.
        assertTrue(CookieManager.getInstance().getCookie(link).contains("sessionId="));
        // a pay link hands its order to WeChat, which never reports a payment
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "daoming://pay?{\"appid\":\"wx1\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"wx-prepay-1\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s1\"}");
        // lastRequest holds the last request sent through the WeChat API; its fields come from the
        // JSON after "pay?".
        PayReq req = (PayReq) WXAPIFactory.lastRequest;
        assertEquals("wx-prepay-1", req.prepayId);
        assertEquals("p1", req.partnerId);
        assertEquals(1, WeixinInfo.type);
        // The last loaded URL is still the exam page, so the pay link is never loaded into the web
        // view.
        assertEquals(link, shadow.getLastLoadedUrl());
    }

    @Test
    public void leavingAWebPageClosesThatScreenAlone() {
        TabAct tab = home(R.id.btn_art_center);
        // peekNextStartedActivity waits without consuming, so the next line can still take the
        // intent.
        waitFor("web page", () -> shadowOf(tab).peekNextStartedActivity() != null);
        // The page is rebuilt from the tab's intent with a controller, which makes it possible to
        // drive its pause, stop and destroy.
        ActivityController<CommonWebAct> page = Robolectric.buildActivity(CommonWebAct.class, shadowOf(tab).getNextStartedActivity()).setup();
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // The tab must stay alive after the web screen is destroyed.
        assertFalse(tab.isFinishing());
    }
}
