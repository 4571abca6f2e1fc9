/*
 * Draws a keyboard of 51 white and 36 black keys in one row and turns multi-touch events into key
 * presses and releases. Each constructor builds a SoundPlayer, decodes the shared key bitmaps and
 * then lays out every key, in that order, because layout scales the decoded bitmaps. The keys list
 * is shared by drawing and hit testing: later entries are painted on top and win in keyAt, so each
 * group of black keys is added after the white keys beneath it. Each key gets a keyIndex from 0 to
 * 86, each used once, which the player turns into a sound id.
 */
package com.raltevik.stumusic.view.piano;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MyDevice;

import java.util.ArrayList;
import java.util.List;

public class Piano_view extends View {

	/**
	 * Cast from the constructor's context, so the view needs an Activity context; PianoKey further
	 * casts it to PianoAct when it needs sound.
	 */
	Activity activity;
	Context context;
	/**
	 * Filled once by layoutKeys; its order decides both paint order and which key wins a point
	 * where keys overlap.
	 */
	public List<PianoKey> keys = new ArrayList<PianoKey>();

	public SoundPlayer player;

	/**
	 * Index 0 is the unpressed image and 1 the pressed image.
	 */
	Bitmap[] blackBitmaps = new Bitmap[2];
	/**
	 * Index 0 is the unpressed and 1 the pressed image for white keys; 2 to 6 are unpressed images
	 * used only by the white keys at positions 9, 16, 23, 30 and 37.
	 */
	Bitmap[] whiteBitmaps = new Bitmap[7];

	/**
	 * layoutKeys scales whiteBitmaps and blackBitmaps, so loadBitmaps must run before it.
	 */
	public Piano_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
		this.context = context;
		// 初始化声音播放器
		initSoundPlayer();
		// 加载位图资源
		loadBitmaps();
		/* 布置琴键 */
		layoutKeys();

	}

	/**
	 * Same setup as the AttributeSet constructor; the context must also be an Activity.
	 */
	public Piano_view(Context context) {
		super(context);
		this.activity = (Activity) context;
		// 初始化声音播放器
		initSoundPlayer();
		// 加载位图资源
		loadBitmaps();
		/* 布置琴键 */
		layoutKeys();

	}

	/**
	 * Delegates to the player; PianoKey reaches this through the activity when it is pressed.
	 */
	public int getSoundId(int key) {
		return player.getSoundId(key);
	}

	/* 加载位图资源 */
	public void loadBitmaps() {
		// Decodes full-size source images; each PianoKey makes its scaled bitmaps from these in
		// its constructor, and the originals stay held here until releaseBitmaps.
		Resources resource = getResources();
		/*
		 * 加载黑色钢琴键的位图资源
		 */
		blackBitmaps[0] = BitmapFactory.decodeResource(resource,
				R.drawable.black);

		blackBitmaps[1] = BitmapFactory.decodeResource(resource,
				R.drawable.black_pressed);
		// 加载白色钢琴键的位图资源
		whiteBitmaps[0] = BitmapFactory.decodeResource(resource,
				R.drawable.white);
		whiteBitmaps[1] = BitmapFactory.decodeResource(resource,
				R.drawable.white_pressed);
		whiteBitmaps[2] = BitmapFactory.decodeResource(resource,
				R.drawable.white_c);
		whiteBitmaps[3] = BitmapFactory.decodeResource(resource,
				R.drawable.white_xiaoc);
		whiteBitmaps[4] = BitmapFactory.decodeResource(resource,
				R.drawable.white_c1);
		whiteBitmaps[5] = BitmapFactory.decodeResource(resource,
				R.drawable.white_c2);
		whiteBitmaps[6] = BitmapFactory.decodeResource(resource,
				R.drawable.white_c3);

	}

	/**
	 * @param chuXian
	 *            琴键的触摸区域，每项为 {x, y, 宽, 高}
	 * @param keyIndex
	 *            第几个琴键
	 * @param isReplace
	 *            true 为白键，false 为黑键
	 * 
	 **/
	public void addKey(int[][] chuXian, int keyIndex, boolean isReplace) {
		// Appends to the end of keys, so a key added here is painted over, and hit-tested before,
		// every key added earlier. White keys get whiteBitmaps[0] as their normal image; the white
		// keys that use images 2 to 6 are added directly in layoutKeys instead.
		if (isReplace) {
			PianoKey pianoKey = new PianoKey(activity, chuXian,
					whiteBitmaps[0], whiteBitmaps[1], keyIndex);
			keys.add(pianoKey);
		} else {
			PianoKey pianoKey = new PianoKey(activity, chuXian,
					blackBitmaps[0], blackBitmaps[1], keyIndex);
			keys.add(pianoKey);
		}
	}

	/**
	 * 布局每个琴键
	 * */
	public void layoutKeys() {
		// All sizes are integer pixels. With sWidth 1080 and sHeight 1920: blackWidth 135,
		// blackHeight 360, whiteWidth (int) 166.95 = 166, whiteHeight 360 * 2 = 720. whiteHeight
		// divides before multiplying, so sWidth 1000 gives 333 * 2 = 666.
		int blackWidth = MyDevice.sWidth / 8;
		int blackHeight = MyDevice.sWidth / 3;
		int whiteWidth = (int) (MyDevice.sHeight / 11.5);
		int whiteHeight = MyDevice.sWidth / 3 * 2;

		// 每个区域为 {x, y, 宽, 高}；白键由上、下两块区域组成，黑键只有一块
		int areaC[][] = new int[1][4];
		// Black keys sit at x = whiteWidth * n - 40 around the boundary at whiteWidth * n,
		// blackWidth wide and blackHeight tall from the top. In this first group n runs 1, 3, 4,
		// 6, 7, 8, with no key at 2 or 5.
		areaC[0][0] = whiteWidth * 1 - 40;
		areaC[0][1] = 0;
		areaC[0][2] = blackWidth;
		areaC[0][3] = blackHeight;

		int areaD[][] = new int[1][4];
		areaD[0][0] = whiteWidth * 3 - 40;
		areaD[0][1] = 0;
		areaD[0][2] = blackWidth;
		areaD[0][3] = blackHeight;

		int areaD2[][] = new int[1][4];
		areaD2[0][0] = whiteWidth * 4 - 40;
		areaD2[0][1] = 0;
		areaD2[0][2] = blackWidth;
		areaD2[0][3] = blackHeight;

		int areaF[][] = new int[1][4];
		areaF[0][0] = whiteWidth * 6 - 40;
		areaF[0][1] = 0;
		areaF[0][2] = blackWidth;
		areaF[0][3] = blackHeight;

		int areaG[][] = new int[1][4];
		areaG[0][0] = whiteWidth * 7 - 40;
		areaG[0][1] = 0;
		areaG[0][2] = blackWidth;
		areaG[0][3] = blackHeight;

		int areaA[][] = new int[1][4];
		areaA[0][0] = whiteWidth * 8 - 40;
		areaA[0][1] = 0;
		areaA[0][2] = blackWidth;
		areaA[0][3] = blackHeight;

		// A white key has a top strip level with the black keys and a full-width bottom strip
		// below them. This key's top strip is full width. Where a black key sits on a key's left
		// edge, its top strip starts blackWidth / 2 further right (see areaC2). The strips still
		// reach under the black keys beside them; onTouchEvent gives such a point to the black key.
		int areaC1[][] = new int[2][4];
		areaC1[0][0] = 0;
		areaC1[0][1] = 0;
		areaC1[0][2] = whiteWidth;
		areaC1[0][3] = blackHeight;
		// Bottom strip starts at blackHeight and fills the rest of whiteHeight at full whiteWidth;
		// with 360 and 720 it covers y 360 to 720.
		areaC1[1][0] = 0;
		areaC1[1][1] = 0 + blackHeight;
		areaC1[1][2] = whiteWidth;
		areaC1[1][3] = whiteHeight - blackHeight;

		int areaC2[][] = new int[2][4];
		// This top strip is moved right by blackWidth / 2. With whiteWidth 166 and blackWidth 135
		// it starts at 166 + 67 = 233, still under the black key (126 to 261), and is 99 wide, so
		// it ends at the next boundary, 332.
		areaC2[0][0] = blackWidth / 2 + whiteWidth;
		areaC2[0][1] = 0;
		areaC2[0][2] = whiteWidth - blackWidth / 2;
		areaC2[0][3] = blackHeight;
		// The bottom strip keeps the unshifted x and full width, and PianoKey.draw positions the
		// whole bitmap from it.
		areaC2[1][0] = whiteWidth;
		areaC2[1][1] = 0 + blackHeight;
		areaC2[1][2] = whiteWidth;
		areaC2[1][3] = whiteHeight - blackHeight;

		int areaD1[][] = new int[2][4];
		// Position 2 keeps a full-width top strip although the black key around whiteWidth * 3
		// covers its right end; keyAt gives that overlap to the black key, which is added later.
		areaD1[0][0] = whiteWidth * 2;
		areaD1[0][1] = 0;
		areaD1[0][2] = whiteWidth;
		areaD1[0][3] = blackHeight;
		areaD1[1][0] = whiteWidth * 2;
		areaD1[1][1] = 0 + blackHeight;
		areaD1[1][2] = whiteWidth;
		areaD1[1][3] = whiteHeight - blackHeight;

		int areaE1[][] = new int[2][4];
		// A key with a black key on its left edge starts its top strip blackWidth / 2 in and
		// shrinks it by the same amount, so it still ends at the next boundary: 498 + 67 = 565,
		// width 99, end 664 = 4 * 166.
		areaE1[0][0] = whiteWidth * 3 + blackWidth / 2;
		areaE1[0][1] = 0;
		areaE1[0][2] = whiteWidth - blackWidth / 2;
		areaE1[0][3] = blackHeight;
		areaE1[1][0] = whiteWidth * 3;
		areaE1[1][1] = 0 + blackHeight;
		areaE1[1][2] = whiteWidth;
		areaE1[1][3] = whiteHeight - blackHeight;

		int areaF1[][] = new int[2][4];
		areaF1[0][0] = whiteWidth * 4 + blackWidth / 2;
		areaF1[0][1] = 0;
		areaF1[0][2] = whiteWidth - blackWidth / 2;
		areaF1[0][3] = blackHeight;
		areaF1[1][0] = whiteWidth * 4;
		areaF1[1][1] = 0 + blackHeight;
		areaF1[1][2] = whiteWidth;
		areaF1[1][3] = whiteHeight - blackHeight;

		int areaG1[][] = new int[2][4];
		// No black key sits around whiteWidth * 5, so this top strip starts at the key's own left
		// edge.
		areaG1[0][0] = whiteWidth * 5;
		areaG1[0][1] = 0;
		areaG1[0][2] = whiteWidth;
		areaG1[0][3] = blackHeight;
		areaG1[1][0] = whiteWidth * 5;
		areaG1[1][1] = 0 + blackHeight;
		areaG1[1][2] = whiteWidth;
		areaG1[1][3] = whiteHeight - blackHeight;

		int areaA1[][] = new int[2][4];
		areaA1[0][0] = whiteWidth * 6 + blackWidth / 2;
		areaA1[0][1] = 0;
		areaA1[0][2] = whiteWidth - blackWidth / 2;
		areaA1[0][3] = blackHeight;
		areaA1[1][0] = whiteWidth * 6;
		areaA1[1][1] = 0 + blackHeight;
		areaA1[1][2] = whiteWidth;
		areaA1[1][3] = whiteHeight - blackHeight;

		int areaB1[][] = new int[2][4];
		areaB1[0][0] = whiteWidth * 7 + blackWidth / 2;
		areaB1[0][1] = 0;
		areaB1[0][2] = whiteWidth - blackWidth / 2;
		areaB1[0][3] = blackHeight;
		areaB1[1][0] = whiteWidth * 7;
		areaB1[1][1] = 0 + blackHeight;
		areaB1[1][2] = whiteWidth;
		areaB1[1][3] = whiteHeight - blackHeight;

		int areac11[][] = new int[2][4];
		// Last white key of the first group, position 8; the black key at whiteWidth * 8 - 40 lies
		// over its left edge.
		areac11[0][0] = whiteWidth * 8 + blackWidth / 2;
		areac11[0][1] = 0;
		areac11[0][2] = whiteWidth - blackWidth / 2;
		areac11[0][3] = blackHeight;
		areac11[1][0] = whiteWidth * 8;
		areac11[1][1] = 0 + blackHeight;
		areac11[1][2] = whiteWidth;
		areac11[1][3] = whiteHeight - blackHeight;

		// The first group's nine white keys go in first with keyIndex 0, 2, 3, 5, 7, 8, 10, 12,
		// 14, then its six black keys with 1, 4, 6, 9, 11, 13, so every black key here follows the
		// white keys it overlaps.
		keys.add(new PianoKey(activity, areaC1, whiteBitmaps[0],
				whiteBitmaps[1], 0));
		keys.add(new PianoKey(activity, areaC2, whiteBitmaps[0],
				whiteBitmaps[1], 2));
		keys.add(new PianoKey(activity, areaD1, whiteBitmaps[0],
				whiteBitmaps[1], 3));
		keys.add(new PianoKey(activity, areaE1, whiteBitmaps[0],
				whiteBitmaps[1], 5));
		keys.add(new PianoKey(activity, areaF1, whiteBitmaps[0],
				whiteBitmaps[1], 7));
		keys.add(new PianoKey(activity, areaG1, whiteBitmaps[0],
				whiteBitmaps[1], 8));
		keys.add(new PianoKey(activity, areaA1, whiteBitmaps[0],
				whiteBitmaps[1], 10));
		keys.add(new PianoKey(activity, areaB1, whiteBitmaps[0],
				whiteBitmaps[1], 12));
		keys.add(new PianoKey(activity, areac11, whiteBitmaps[0],
				whiteBitmaps[1], 14));
		// Appended after all nine white keys, so onDraw paints it on top and keyAt reaches it
		// first.
		keys.add(new PianoKey(activity, areaC, blackBitmaps[0],
				blackBitmaps[1], 1));
		keys.add(new PianoKey(activity, areaD, blackBitmaps[0],
				blackBitmaps[1], 4));
		keys.add(new PianoKey(activity, areaD2, blackBitmaps[0],
				blackBitmaps[1], 6));
		keys.add(new PianoKey(activity, areaF, blackBitmaps[0],
				blackBitmaps[1], 9));
		keys.add(new PianoKey(activity, areaG, blackBitmaps[0],
				blackBitmaps[1], 11));
		keys.add(new PianoKey(activity, areaA, blackBitmaps[0],
				blackBitmaps[1], 13));

		int areaC21[][] = new int[2][4];
		// Each later group covers seven white positions, here 9 to 15, plus five black keys, added
		// white first then black; with whiteWidth 166 this group spans x 1494 to 2656.
		areaC21[0][0] = whiteWidth * 9;
		areaC21[0][1] = 0;
		areaC21[0][2] = whiteWidth;
		areaC21[0][3] = blackHeight;
		areaC21[1][0] = whiteWidth * 9;
		areaC21[1][1] = 0 + blackHeight;
		areaC21[1][2] = whiteWidth;
		areaC21[1][3] = whiteHeight - blackHeight;

		// Added directly rather than through addKey so it can use whiteBitmaps[2] as its normal
		// image; its pressed image is the shared whiteBitmaps[1].
		keys.add(new PianoKey(activity, areaC21, whiteBitmaps[2],
				whiteBitmaps[1], 15));

		int areaD3[][] = new int[2][4];
		areaD3[0][0] = whiteWidth * 10 + blackWidth / 2;
		areaD3[0][1] = 0;
		areaD3[0][2] = whiteWidth - blackWidth / 2;
		areaD3[0][3] = blackHeight;
		areaD3[1][0] = whiteWidth * 10;
		areaD3[1][1] = 0 + blackHeight;
		areaD3[1][2] = whiteWidth;
		areaD3[1][3] = whiteHeight - blackHeight;

		addKey(areaD3, 17, true);

		int areaE2[][] = new int[2][4];
		areaE2[0][0] = whiteWidth * 11 + blackWidth / 2;
		areaE2[0][1] = 0;
		areaE2[0][2] = whiteWidth - blackWidth / 2;
		areaE2[0][3] = blackHeight;
		areaE2[1][0] = whiteWidth * 11;
		areaE2[1][1] = 0 + blackHeight;
		areaE2[1][2] = whiteWidth;
		areaE2[1][3] = whiteHeight - blackHeight;

		addKey(areaE2, 19, true);

		int areaF2[][] = new int[2][4];
		areaF2[0][0] = whiteWidth * 12;
		areaF2[0][1] = 0;
		areaF2[0][2] = whiteWidth;
		areaF2[0][3] = blackHeight;
		areaF2[1][0] = whiteWidth * 12;
		areaF2[1][1] = 0 + blackHeight;
		areaF2[1][2] = whiteWidth;
		areaF2[1][3] = whiteHeight - blackHeight;

		// Position 12 has no black key on its left, so its keyIndex 20 follows 19 directly and its
		// top strip is full width.
		addKey(areaF2, 20, true);

		int areaG2[][] = new int[2][4];
		areaG2[0][0] = whiteWidth * 13 + blackWidth / 2;
		areaG2[0][1] = 0;
		areaG2[0][2] = whiteWidth - blackWidth / 2;
		areaG2[0][3] = blackHeight;
		areaG2[1][0] = whiteWidth * 13;
		areaG2[1][1] = 0 + blackHeight;
		areaG2[1][2] = whiteWidth;
		areaG2[1][3] = whiteHeight - blackHeight;

		addKey(areaG2, 22, true);

		int areaA2[][] = new int[2][4];
		areaA2[0][0] = whiteWidth * 14 + blackWidth / 2;
		areaA2[0][1] = 0;
		areaA2[0][2] = whiteWidth - blackWidth / 2;
		areaA2[0][3] = blackHeight;
		areaA2[1][0] = whiteWidth * 14;
		areaA2[1][1] = 0 + blackHeight;
		areaA2[1][2] = whiteWidth;
		areaA2[1][3] = whiteHeight - blackHeight;

		addKey(areaA2, 24, true);

		int areaB2[][] = new int[2][4];
		areaB2[0][0] = whiteWidth * 15 + blackWidth / 2;
		areaB2[0][1] = 0;
		areaB2[0][2] = whiteWidth - blackWidth / 2;
		areaB2[0][3] = blackHeight;
		areaB2[1][0] = whiteWidth * 15;
		areaB2[1][1] = 0 + blackHeight;
		areaB2[1][2] = whiteWidth;
		areaB2[1][3] = whiteHeight - blackHeight;

		addKey(areaB2, 26, true);

		int[][] areaC5 = new int[1][4];
		// This group's black keys sit around positions 10, 11, 13, 14 and 15 and fill the keyIndex
		// gaps 16, 18, 21, 23, 25 between its white keys; this one spans 1620 to 1755 across the
		// boundary at 1660 with whiteWidth 166.
		areaC5[0][0] = whiteWidth * 10 - 40;
		areaC5[0][1] = 0;
		areaC5[0][2] = blackWidth;
		areaC5[0][3] = blackHeight;
		addKey(areaC5, 16, false);

		int[][] areaD5 = new int[1][4];
		areaD5[0][0] = whiteWidth * 11 - 40;
		areaD5[0][1] = 0;
		areaD5[0][2] = blackWidth;
		areaD5[0][3] = blackHeight;
		addKey(areaD5, 18, false);

		int[][] areaF5 = new int[1][4];
		areaF5[0][0] = whiteWidth * 13 - 40;
		areaF5[0][1] = 0;
		areaF5[0][2] = blackWidth;
		areaF5[0][3] = blackHeight;
		addKey(areaF5, 21, false);

		int[][] areaG5 = new int[1][4];
		areaG5[0][0] = whiteWidth * 14 - 40;
		areaG5[0][1] = 0;
		areaG5[0][2] = blackWidth;
		areaG5[0][3] = blackHeight;
		addKey(areaG5, 23, false);

		int[][] areaA5 = new int[1][4];
		areaA5[0][0] = whiteWidth * 15 - 40;
		areaA5[0][1] = 0;
		areaA5[0][2] = blackWidth;
		areaA5[0][3] = blackHeight;
		addKey(areaA5, 25, false);

		int areaC31[][] = new int[2][4];
		// Third group, positions 16 to 22 and keyIndex 27 to 38, same layout; this first key uses
		// whiteBitmaps[3] as its normal image.
		areaC31[0][0] = whiteWidth * 16;
		areaC31[0][1] = 0;
		areaC31[0][2] = whiteWidth;
		areaC31[0][3] = blackHeight;
		areaC31[1][0] = whiteWidth * 16;
		areaC31[1][1] = 0 + blackHeight;
		areaC31[1][2] = whiteWidth;
		areaC31[1][3] = whiteHeight - blackHeight;

		keys.add(new PianoKey(activity, areaC31, whiteBitmaps[3],
				whiteBitmaps[1], 27));

		int areaD4[][] = new int[2][4];
		areaD4[0][0] = whiteWidth * 17 + blackWidth / 2;
		areaD4[0][1] = 0;
		areaD4[0][2] = whiteWidth - blackWidth / 2;
		areaD4[0][3] = blackHeight;
		areaD4[1][0] = whiteWidth * 17;
		areaD4[1][1] = 0 + blackHeight;
		areaD4[1][2] = whiteWidth;
		areaD4[1][3] = whiteHeight - blackHeight;

		addKey(areaD4, 29, true);

		int areaE3[][] = new int[2][4];
		areaE3[0][0] = whiteWidth * 18 + blackWidth / 2;
		areaE3[0][1] = 0;
		areaE3[0][2] = whiteWidth - blackWidth / 2;
		areaE3[0][3] = blackHeight;
		areaE3[1][0] = whiteWidth * 18;
		areaE3[1][1] = 0 + blackHeight;
		areaE3[1][2] = whiteWidth;
		areaE3[1][3] = whiteHeight - blackHeight;

		addKey(areaE3, 31, true);

		int areaF3[][] = new int[2][4];
		areaF3[0][0] = whiteWidth * 19;
		areaF3[0][1] = 0;
		areaF3[0][2] = whiteWidth;
		areaF3[0][3] = blackHeight;
		areaF3[1][0] = whiteWidth * 19;
		areaF3[1][1] = 0 + blackHeight;
		areaF3[1][2] = whiteWidth;
		areaF3[1][3] = whiteHeight - blackHeight;

		addKey(areaF3, 32, true);

		int areaG3[][] = new int[2][4];
		areaG3[0][0] = whiteWidth * 20 + blackWidth / 2;
		areaG3[0][1] = 0;
		areaG3[0][2] = whiteWidth - blackWidth / 2;
		areaG3[0][3] = blackHeight;
		areaG3[1][0] = whiteWidth * 20;
		areaG3[1][1] = 0 + blackHeight;
		areaG3[1][2] = whiteWidth;
		areaG3[1][3] = whiteHeight - blackHeight;

		addKey(areaG3, 34, true);

		int areaA3[][] = new int[2][4];
		areaA3[0][0] = whiteWidth * 21 + blackWidth / 2;
		areaA3[0][1] = 0;
		areaA3[0][2] = whiteWidth - blackWidth / 2;
		areaA3[0][3] = blackHeight;
		areaA3[1][0] = whiteWidth * 21;
		areaA3[1][1] = 0 + blackHeight;
		areaA3[1][2] = whiteWidth;
		areaA3[1][3] = whiteHeight - blackHeight;

		addKey(areaA3, 36, true);

		int areaB3[][] = new int[2][4];
		areaB3[0][0] = whiteWidth * 22 + blackWidth / 2;
		areaB3[0][1] = 0;
		areaB3[0][2] = whiteWidth - blackWidth / 2;
		areaB3[0][3] = blackHeight;
		areaB3[1][0] = whiteWidth * 22;
		areaB3[1][1] = 0 + blackHeight;
		areaB3[1][2] = whiteWidth;
		areaB3[1][3] = whiteHeight - blackHeight;

		addKey(areaB3, 38, true);

		int[][] areaC6 = new int[1][4];
		// Black keys again come after all seven white keys of the group, keeping them on top.
		areaC6[0][0] = whiteWidth * 17 - 40;
		areaC6[0][1] = 0;
		areaC6[0][2] = blackWidth;
		areaC6[0][3] = blackHeight;
		addKey(areaC6, 28, false);

		int[][] areaD6 = new int[1][4];
		areaD6[0][0] = whiteWidth * 18 - 40;
		areaD6[0][1] = 0;
		areaD6[0][2] = blackWidth;
		areaD6[0][3] = blackHeight;
		addKey(areaD6, 30, false);

		int[][] areaF6 = new int[1][4];
		areaF6[0][0] = whiteWidth * 20 - 40;
		areaF6[0][1] = 0;
		areaF6[0][2] = blackWidth;
		areaF6[0][3] = blackHeight;
		addKey(areaF6, 33, false);

		int[][] areaG6 = new int[1][4];
		areaG6[0][0] = whiteWidth * 21 - 40;
		areaG6[0][1] = 0;
		areaG6[0][2] = blackWidth;
		areaG6[0][3] = blackHeight;
		addKey(areaG6, 35, false);

		int[][] areaA6 = new int[1][4];
		areaA6[0][0] = whiteWidth * 22 - 40;
		areaA6[0][1] = 0;
		areaA6[0][2] = blackWidth;
		areaA6[0][3] = blackHeight;
		addKey(areaA6, 37, false);

		int areaC41[][] = new int[2][4];
		// Fourth group, positions 23 to 29 and keyIndex 39 to 50; this first key uses
		// whiteBitmaps[4].
		areaC41[0][0] = whiteWidth * 23;
		areaC41[0][1] = 0;
		areaC41[0][2] = whiteWidth;
		areaC41[0][3] = blackHeight;
		areaC41[1][0] = whiteWidth * 23;
		areaC41[1][1] = 0 + blackHeight;
		areaC41[1][2] = whiteWidth;
		areaC41[1][3] = whiteHeight - blackHeight;

		keys.add(new PianoKey(activity, areaC41, whiteBitmaps[4],
				whiteBitmaps[1], 39));

		int areaD7[][] = new int[2][4];
		areaD7[0][0] = whiteWidth * 24 + blackWidth / 2;
		areaD7[0][1] = 0;
		areaD7[0][2] = whiteWidth - blackWidth / 2;
		areaD7[0][3] = blackHeight;
		areaD7[1][0] = whiteWidth * 24;
		areaD7[1][1] = 0 + blackHeight;
		areaD7[1][2] = whiteWidth;
		areaD7[1][3] = whiteHeight - blackHeight;

		addKey(areaD7, 41, true);

		int areaE4[][] = new int[2][4];
		areaE4[0][0] = whiteWidth * 25 + blackWidth / 2;
		areaE4[0][1] = 0;
		areaE4[0][2] = whiteWidth - blackWidth / 2;
		areaE4[0][3] = blackHeight;
		areaE4[1][0] = whiteWidth * 25;
		areaE4[1][1] = 0 + blackHeight;
		areaE4[1][2] = whiteWidth;
		areaE4[1][3] = whiteHeight - blackHeight;

		addKey(areaE4, 43, true);

		int areaF4[][] = new int[2][4];
		areaF4[0][0] = whiteWidth * 26;
		areaF4[0][1] = 0;
		areaF4[0][2] = whiteWidth;
		areaF4[0][3] = blackHeight;
		areaF4[1][0] = whiteWidth * 26;
		areaF4[1][1] = 0 + blackHeight;
		areaF4[1][2] = whiteWidth;
		areaF4[1][3] = whiteHeight - blackHeight;

		addKey(areaF4, 44, true);

		int areaG4[][] = new int[2][4];
		areaG4[0][0] = whiteWidth * 27 + blackWidth / 2;
		areaG4[0][1] = 0;
		areaG4[0][2] = whiteWidth - blackWidth / 2;
		areaG4[0][3] = blackHeight;
		areaG4[1][0] = whiteWidth * 27;
		areaG4[1][1] = 0 + blackHeight;
		areaG4[1][2] = whiteWidth;
		areaG4[1][3] = whiteHeight - blackHeight;

		addKey(areaG4, 46, true);

		int areaA4[][] = new int[2][4];
		areaA4[0][0] = whiteWidth * 28 + blackWidth / 2;
		areaA4[0][1] = 0;
		areaA4[0][2] = whiteWidth - blackWidth / 2;
		areaA4[0][3] = blackHeight;
		areaA4[1][0] = whiteWidth * 28;
		areaA4[1][1] = 0 + blackHeight;
		areaA4[1][2] = whiteWidth;
		areaA4[1][3] = whiteHeight - blackHeight;

		addKey(areaA4, 48, true);

		int areaB4[][] = new int[2][4];
		areaB4[0][0] = whiteWidth * 29 + blackWidth / 2;
		areaB4[0][1] = 0;
		areaB4[0][2] = whiteWidth - blackWidth / 2;
		areaB4[0][3] = blackHeight;
		areaB4[1][0] = whiteWidth * 29;
		areaB4[1][1] = 0 + blackHeight;
		areaB4[1][2] = whiteWidth;
		areaB4[1][3] = whiteHeight - blackHeight;

		addKey(areaB4, 50, true);

		int[][] areaC7 = new int[1][4];
		areaC7[0][0] = whiteWidth * 24 - 40;
		areaC7[0][1] = 0;
		areaC7[0][2] = blackWidth;
		areaC7[0][3] = blackHeight;
		addKey(areaC7, 40, false);

		int[][] areaD8 = new int[1][4];
		areaD8[0][0] = whiteWidth * 25 - 40;
		areaD8[0][1] = 0;
		areaD8[0][2] = blackWidth;
		areaD8[0][3] = blackHeight;
		addKey(areaD8, 42, false);

		int[][] areaF8 = new int[1][4];
		areaF8[0][0] = whiteWidth * 27 - 40;
		areaF8[0][1] = 0;
		areaF8[0][2] = blackWidth;
		areaF8[0][3] = blackHeight;
		addKey(areaF8, 45, false);

		int[][] areaG8 = new int[1][4];
		areaG8[0][0] = whiteWidth * 28 - 40;
		areaG8[0][1] = 0;
		areaG8[0][2] = blackWidth;
		areaG8[0][3] = blackHeight;
		addKey(areaG8, 47, false);

		int[][] areaA8 = new int[1][4];
		areaA8[0][0] = whiteWidth * 29 - 40;
		areaA8[0][1] = 0;
		areaA8[0][2] = blackWidth;
		areaA8[0][3] = blackHeight;
		addKey(areaA8, 49, false);

		int areaC51[][] = new int[2][4];
		// Fifth group, positions 30 to 36 and keyIndex 51 to 62; this first key uses
		// whiteBitmaps[5].
		areaC51[0][0] = whiteWidth * 30;
		areaC51[0][1] = 0;
		areaC51[0][2] = whiteWidth;
		areaC51[0][3] = blackHeight;
		areaC51[1][0] = whiteWidth * 30;
		areaC51[1][1] = 0 + blackHeight;
		areaC51[1][2] = whiteWidth;
		areaC51[1][3] = whiteHeight - blackHeight;

		keys.add(new PianoKey(activity, areaC51, whiteBitmaps[5],
				whiteBitmaps[1], 51));

		int areaD9[][] = new int[2][4];
		areaD9[0][0] = whiteWidth * 31 + blackWidth / 2;
		areaD9[0][1] = 0;
		areaD9[0][2] = whiteWidth - blackWidth / 2;
		areaD9[0][3] = blackHeight;
		areaD9[1][0] = whiteWidth * 31;
		areaD9[1][1] = 0 + blackHeight;
		areaD9[1][2] = whiteWidth;
		areaD9[1][3] = whiteHeight - blackHeight;

		addKey(areaD9, 53, true);

		int areaE5[][] = new int[2][4];
		areaE5[0][0] = whiteWidth * 32 + blackWidth / 2;
		areaE5[0][1] = 0;
		areaE5[0][2] = whiteWidth - blackWidth / 2;
		areaE5[0][3] = blackHeight;
		areaE5[1][0] = whiteWidth * 32;
		areaE5[1][1] = 0 + blackHeight;
		areaE5[1][2] = whiteWidth;
		areaE5[1][3] = whiteHeight - blackHeight;

		addKey(areaE5, 55, true);

		int areaF9[][] = new int[2][4];
		areaF9[0][0] = whiteWidth * 33;
		areaF9[0][1] = 0;
		areaF9[0][2] = whiteWidth;
		areaF9[0][3] = blackHeight;
		areaF9[1][0] = whiteWidth * 33;
		areaF9[1][1] = 0 + blackHeight;
		areaF9[1][2] = whiteWidth;
		areaF9[1][3] = whiteHeight - blackHeight;

		addKey(areaF9, 56, true);

		int areaG9[][] = new int[2][4];
		areaG9[0][0] = whiteWidth * 34 + blackWidth / 2;
		areaG9[0][1] = 0;
		areaG9[0][2] = whiteWidth - blackWidth / 2;
		areaG9[0][3] = blackHeight;
		areaG9[1][0] = whiteWidth * 34;
		areaG9[1][1] = 0 + blackHeight;
		areaG9[1][2] = whiteWidth;
		areaG9[1][3] = whiteHeight - blackHeight;

		addKey(areaG9, 58, true);

		int areaA9[][] = new int[2][4];
		areaA9[0][0] = whiteWidth * 35 + blackWidth / 2;
		areaA9[0][1] = 0;
		areaA9[0][2] = whiteWidth - blackWidth / 2;
		areaA9[0][3] = blackHeight;
		areaA9[1][0] = whiteWidth * 35;
		areaA9[1][1] = 0 + blackHeight;
		areaA9[1][2] = whiteWidth;
		areaA9[1][3] = whiteHeight - blackHeight;

		addKey(areaA9, 60, true);

		int areaB5[][] = new int[2][4];
		areaB5[0][0] = whiteWidth * 36 + blackWidth / 2;
		areaB5[0][1] = 0;
		areaB5[0][2] = whiteWidth - blackWidth / 2;
		areaB5[0][3] = blackHeight;
		areaB5[1][0] = whiteWidth * 36;
		areaB5[1][1] = 0 + blackHeight;
		areaB5[1][2] = whiteWidth;
		areaB5[1][3] = whiteHeight - blackHeight;

		addKey(areaB5, 62, true);

		int[][] areaC10 = new int[1][4];
		areaC10[0][0] = whiteWidth * 31 - 40;
		areaC10[0][1] = 0;
		areaC10[0][2] = blackWidth;
		areaC10[0][3] = blackHeight;
		addKey(areaC10, 52, false);

		int[][] areaD10 = new int[1][4];
		areaD10[0][0] = whiteWidth * 32 - 40;
		areaD10[0][1] = 0;
		areaD10[0][2] = blackWidth;
		areaD10[0][3] = blackHeight;
		addKey(areaD10, 54, false);

		int[][] areaF10 = new int[1][4];
		areaF10[0][0] = whiteWidth * 34 - 40;
		areaF10[0][1] = 0;
		areaF10[0][2] = blackWidth;
		areaF10[0][3] = blackHeight;
		addKey(areaF10, 57, false);

		int[][] areaG10 = new int[1][4];
		areaG10[0][0] = whiteWidth * 35 - 40;
		areaG10[0][1] = 0;
		areaG10[0][2] = blackWidth;
		areaG10[0][3] = blackHeight;
		addKey(areaG10, 59, false);

		int[][] areaA10 = new int[1][4];
		areaA10[0][0] = whiteWidth * 36 - 40;
		areaA10[0][1] = 0;
		areaA10[0][2] = blackWidth;
		areaA10[0][3] = blackHeight;
		addKey(areaA10, 61, false);

		int areaC61[][] = new int[2][4];
		// Sixth group, positions 37 to 43 and keyIndex 63 to 74; this first key uses
		// whiteBitmaps[6].
		areaC61[0][0] = whiteWidth * 37;
		areaC61[0][1] = 0;
		areaC61[0][2] = whiteWidth;
		areaC61[0][3] = blackHeight;
		areaC61[1][0] = whiteWidth * 37;
		areaC61[1][1] = 0 + blackHeight;
		areaC61[1][2] = whiteWidth;
		areaC61[1][3] = whiteHeight - blackHeight;

		keys.add(new PianoKey(activity, areaC61, whiteBitmaps[6],
				whiteBitmaps[1], 63));

		int areaD11[][] = new int[2][4];
		areaD11[0][0] = whiteWidth * 38 + blackWidth / 2;
		areaD11[0][1] = 0;
		areaD11[0][2] = whiteWidth - blackWidth / 2;
		areaD11[0][3] = blackHeight;
		areaD11[1][0] = whiteWidth * 38;
		areaD11[1][1] = 0 + blackHeight;
		areaD11[1][2] = whiteWidth;
		areaD11[1][3] = whiteHeight - blackHeight;

		addKey(areaD11, 65, true);

		int areaE6[][] = new int[2][4];
		areaE6[0][0] = whiteWidth * 39 + blackWidth / 2;
		areaE6[0][1] = 0;
		areaE6[0][2] = whiteWidth - blackWidth / 2;
		areaE6[0][3] = blackHeight;
		areaE6[1][0] = whiteWidth * 39;
		areaE6[1][1] = 0 + blackHeight;
		areaE6[1][2] = whiteWidth;
		areaE6[1][3] = whiteHeight - blackHeight;

		addKey(areaE6, 67, true);

		int areaF11[][] = new int[2][4];
		areaF11[0][0] = whiteWidth * 40;
		areaF11[0][1] = 0;
		areaF11[0][2] = whiteWidth;
		areaF11[0][3] = blackHeight;
		areaF11[1][0] = whiteWidth * 40;
		areaF11[1][1] = 0 + blackHeight;
		areaF11[1][2] = whiteWidth;
		areaF11[1][3] = whiteHeight - blackHeight;

		addKey(areaF11, 68, true);

		int areaG11[][] = new int[2][4];
		areaG11[0][0] = whiteWidth * 41 + blackWidth / 2;
		areaG11[0][1] = 0;
		areaG11[0][2] = whiteWidth - blackWidth / 2;
		areaG11[0][3] = blackHeight;
		areaG11[1][0] = whiteWidth * 41;
		areaG11[1][1] = 0 + blackHeight;
		areaG11[1][2] = whiteWidth;
		areaG11[1][3] = whiteHeight - blackHeight;

		addKey(areaG11, 70, true);

		int areaA11[][] = new int[2][4];
		areaA11[0][0] = whiteWidth * 42 + blackWidth / 2;
		areaA11[0][1] = 0;
		areaA11[0][2] = whiteWidth - blackWidth / 2;
		areaA11[0][3] = blackHeight;
		areaA11[1][0] = whiteWidth * 42;
		areaA11[1][1] = 0 + blackHeight;
		areaA11[1][2] = whiteWidth;
		areaA11[1][3] = whiteHeight - blackHeight;

		addKey(areaA11, 72, true);

		int areaB6[][] = new int[2][4];
		areaB6[0][0] = whiteWidth * 43 + blackWidth / 2;
		areaB6[0][1] = 0;
		areaB6[0][2] = whiteWidth - blackWidth / 2;
		areaB6[0][3] = blackHeight;
		areaB6[1][0] = whiteWidth * 43;
		areaB6[1][1] = 0 + blackHeight;
		areaB6[1][2] = whiteWidth;
		areaB6[1][3] = whiteHeight - blackHeight;

		addKey(areaB6, 74, true);

		int[][] areaC12 = new int[1][4];
		areaC12[0][0] = whiteWidth * 38 - 40;
		areaC12[0][1] = 0;
		areaC12[0][2] = blackWidth;
		areaC12[0][3] = blackHeight;
		addKey(areaC12, 64, false);

		int[][] areaD12 = new int[1][4];
		areaD12[0][0] = whiteWidth * 39 - 40;
		areaD12[0][1] = 0;
		areaD12[0][2] = blackWidth;
		areaD12[0][3] = blackHeight;
		addKey(areaD12, 66, false);

		int[][] areaF12 = new int[1][4];
		areaF12[0][0] = whiteWidth * 41 - 40;
		areaF12[0][1] = 0;
		areaF12[0][2] = blackWidth;
		areaF12[0][3] = blackHeight;
		addKey(areaF12, 69, false);

		int[][] areaG12 = new int[1][4];
		areaG12[0][0] = whiteWidth * 42 - 40;
		areaG12[0][1] = 0;
		areaG12[0][2] = blackWidth;
		areaG12[0][3] = blackHeight;
		addKey(areaG12, 71, false);

		int[][] areaA12 = new int[1][4];
		areaA12[0][0] = whiteWidth * 43 - 40;
		areaA12[0][1] = 0;
		areaA12[0][2] = blackWidth;
		areaA12[0][3] = blackHeight;
		addKey(areaA12, 73, false);

		int areac611[][] = new int[2][4];
		// Seventh group, positions 44 to 50 and keyIndex 75 to 86; this first key goes through
		// addKey and so uses the plain whiteBitmaps[0].
		areac611[0][0] = whiteWidth * 44;
		areac611[0][1] = 0;
		areac611[0][2] = whiteWidth;
		areac611[0][3] = blackHeight;
		areac611[1][0] = whiteWidth * 44;
		areac611[1][1] = 0 + blackHeight;
		areac611[1][2] = whiteWidth;
		areac611[1][3] = whiteHeight - blackHeight;

		addKey(areac611, 75, true);

		int areaD13[][] = new int[2][4];
		areaD13[0][0] = whiteWidth * 45 + blackWidth / 2;
		areaD13[0][1] = 0;
		areaD13[0][2] = whiteWidth - blackWidth / 2;
		areaD13[0][3] = blackHeight;
		areaD13[1][0] = whiteWidth * 45;
		areaD13[1][1] = 0 + blackHeight;
		areaD13[1][2] = whiteWidth;
		areaD13[1][3] = whiteHeight - blackHeight;

		addKey(areaD13, 77, true);

		int areaE7[][] = new int[2][4];
		areaE7[0][0] = whiteWidth * 46 + blackWidth / 2;
		areaE7[0][1] = 0;
		areaE7[0][2] = whiteWidth - blackWidth / 2;
		areaE7[0][3] = blackHeight;
		areaE7[1][0] = whiteWidth * 46;
		areaE7[1][1] = 0 + blackHeight;
		areaE7[1][2] = whiteWidth;
		areaE7[1][3] = whiteHeight - blackHeight;

		addKey(areaE7, 79, true);

		int areaF7[][] = new int[2][4];
		areaF7[0][0] = whiteWidth * 47;
		areaF7[0][1] = 0;
		areaF7[0][2] = whiteWidth;
		areaF7[0][3] = blackHeight;
		areaF7[1][0] = whiteWidth * 47;
		areaF7[1][1] = 0 + blackHeight;
		areaF7[1][2] = whiteWidth;
		areaF7[1][3] = whiteHeight - blackHeight;

		addKey(areaF7, 80, true);

		int areaG7[][] = new int[2][4];
		areaG7[0][0] = whiteWidth * 48 + blackWidth / 2;
		areaG7[0][1] = 0;
		areaG7[0][2] = whiteWidth - blackWidth / 2;
		areaG7[0][3] = blackHeight;
		areaG7[1][0] = whiteWidth * 48;
		areaG7[1][1] = 0 + blackHeight;
		areaG7[1][2] = whiteWidth;
		areaG7[1][3] = whiteHeight - blackHeight;

		addKey(areaG7, 82, true);

		int areaA7[][] = new int[2][4];
		areaA7[0][0] = whiteWidth * 49 + blackWidth / 2;
		areaA7[0][1] = 0;
		areaA7[0][2] = whiteWidth - blackWidth / 2;
		areaA7[0][3] = blackHeight;
		areaA7[1][0] = whiteWidth * 49;
		areaA7[1][1] = 0 + blackHeight;
		areaA7[1][2] = whiteWidth;
		areaA7[1][3] = whiteHeight - blackHeight;

		addKey(areaA7, 84, true);

		int areaB7[][] = new int[2][4];
		areaB7[0][0] = whiteWidth * 50 + blackWidth / 2;
		areaB7[0][1] = 0;
		areaB7[0][2] = whiteWidth - blackWidth / 2;
		areaB7[0][3] = blackHeight;
		areaB7[1][0] = whiteWidth * 50;
		areaB7[1][1] = 0 + blackHeight;
		areaB7[1][2] = whiteWidth;
		areaB7[1][3] = whiteHeight - blackHeight;

		addKey(areaB7, 86, true);

		int[][] areaD14 = new int[1][4];
		// Last group's black keys sit around positions 45, 46, 48, 49 and 50 with keyIndex 76 to
		// 85. The keyboard ends at whiteWidth * 51, 8466 with whiteWidth 166, about 4.4 times
		// sHeight since whiteWidth is sHeight / 11.5.
		areaD14[0][0] = whiteWidth * 45 - 40;
		areaD14[0][1] = 0;
		areaD14[0][2] = blackWidth;
		areaD14[0][3] = blackHeight;
		addKey(areaD14, 76, false);

		int[][] areaE8 = new int[1][4];
		areaE8[0][0] = whiteWidth * 46 - 40;
		areaE8[0][1] = 0;
		areaE8[0][2] = blackWidth;
		areaE8[0][3] = blackHeight;
		addKey(areaE8, 78, false);

		int[][] areaG13 = new int[1][4];
		areaG13[0][0] = whiteWidth * 48 - 40;
		areaG13[0][1] = 0;
		areaG13[0][2] = blackWidth;
		areaG13[0][3] = blackHeight;
		addKey(areaG13, 81, false);

		int[][] areaA13 = new int[1][4];
		areaA13[0][0] = whiteWidth * 49 - 40;
		areaA13[0][1] = 0;
		areaA13[0][2] = blackWidth;
		areaA13[0][3] = blackHeight;
		addKey(areaA13, 83, false);

		int[][] areaB8 = new int[1][4];
		areaB8[0][0] = whiteWidth * 50 - 40;
		areaB8[0][1] = 0;
		areaB8[0][2] = blackWidth;
		areaB8[0][3] = blackHeight;
		addKey(areaB8, 85, false);

	}

	// 播放声音
	public void playSound(int soundId) {
		// Plays an id obtained from getSoundId; PianoKey.release reaches this through the
		// activity's pianoView.
		player.playSound(soundId);
	}

	/* 初始化声音播放器 */
	public void initSoundPlayer() {
		// Runs first in each constructor, so player exists before any key can ask for a sound id.
		player = new SoundPlayer(activity);
	}

	/* 释放位图资源 */
	public void releaseBitmaps() {
		// Recycles the decoded originals, then each key's scaled pair, and nulls the key's
		// references, so the view must not draw after this. The isRecycled and null checks make a
		// second call skip everything.
		for (Bitmap b : blackBitmaps) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		for (Bitmap b : whiteBitmaps) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		// The keys' scaled bitmaps, made in the PianoKey constructor, are recycled here and then
		// dropped from the key.
		for (PianoKey pianoKey : keys) {
			if (pianoKey.pressedBitmap != null && !pianoKey.pressedBitmap.isRecycled()) {
				pianoKey.pressedBitmap.recycle();
				pianoKey.pressedBitmap = null;
			}
			if (pianoKey.normalBitmap != null && !pianoKey.normalBitmap.isRecycled()) {
				pianoKey.normalBitmap.recycle();
				pianoKey.normalBitmap = null;
			}
		}
	}

	/* 重绘 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 设置画布背景颜色为黑色
		canvas.drawColor(Color.BLACK);
		// 将所有琴键绘制到画布上
		for (PianoKey pianoKey : keys) {
			// List order is paint order: black keys, appended after the white keys they overlap,
			// end up on top.
			pianoKey.draw(canvas);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	/** 含该点的最上面的键：画在最后的那个（黑键排在它压着的白键之后） */
	private PianoKey keyAt(float x, float y) {
		// Returns null when the point lies in no key, such as below whiteHeight or exactly on a
		// strip edge.
		for (int i = keys.size() - 1; i >= 0; i--) {
			if (keys.get(i).isTouched(x, y)) {
				return keys.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch needs the masked action. A second finger arrives as ACTION_POINTER_DOWN, and
		// getActionIndex picks the finger that went down or up. A point goes to the key on top
		// (keyAt), so a black key over a white key's strip sounds alone.
		int action = event.getActionMasked();
		int pointerIndex = event.getActionIndex();
		float x;
		float y;
		PianoKey key;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			x = event.getX(pointerIndex);
			y = event.getY(pointerIndex);
			// press marks the key down and fetches its sound id but plays nothing; postInvalidate
			// redraws it as pressed.
			key = keyAt(x, y);
			if (key != null) {
				key.press(x, y);
			}
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			x = event.getX(pointerIndex);
			y = event.getY(pointerIndex);
			// This is the key under the lifting finger, not necessarily the one it went down on;
			// release plays only if that key is in state 1, which a press or an onMove onto it
			// sets.
			key = keyAt(x, y);
			if (key != null) {
				key.release(x, y);
			}
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// 遍历每个触点
			for (int i = 0; i < event.getPointerCount(); i++) {
				x = event.getX(i);
				y = event.getY(i);

				// Pointer ids stay with one finger across events while indexes can change, so
				// PianoKey matches a finger leaving by its id.
				int pointerId = event.getPointerId(i);
				// Only this topmost key sees the real x. Any other key this finger had entered
				// sees it outside and, if the id matches its recorded pointerId, goes up without a
				// sound.
				key = keyAt(x, y);

				// 处理每个触点
				for (PianoKey pianoKey : keys) {
					// 传递触点信息到 pianoKey；被上面的键盖住的键当作触点不在它上面（x = -1 不在任何键内）
					pianoKey.onMove(pianoKey == key ? x : -1, y, pointerId);
					postInvalidate();
				}
			}
			break;
		}

		// 阻止父视图拦截触摸事件
		getParent().requestDisallowInterceptTouchEvent(true);

		// 事件已处理，返回 true
		return true;
	}

}
