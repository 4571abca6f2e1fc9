/*
 * Draws a music staff whose notes scroll from right to left past a fixed cursor, and scores how
 * long the incoming pitch stays on the note at the cursor. setList must run first: it stores the
 * NewMusicHead, builds the clef bitmap, gives each note a vertical position and a start time in ms
 * (beats times beatLength), and sums sung-note time into totalBeats. start, pause, resume and
 * reset move the view between stopped, paused and resumed states. While resumed, onDraw moves the
 * notes, picks the note at the cursor, compares the value from setFrequency with it and adds each
 * hit span to scoreTime. When no active notes remain, it reports scoreTime as a percentage of
 * totalBeats to the FootstepsListener.
 */
package com.raltevik.stumusic.view.ksong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.raltevik.stumusic.R;

import java.util.LinkedList;
import java.util.List;

public class NewFootstepsView extends View {

    /** in ms */
    public static long scrollDuration = 4500;
    /**
     * Milliseconds per beat, parsed from the score's speed in setList. It is static, so every
     * instance shares the last value loaded.
     */
    public static int beatLength;

    // State
    private int state;
    /**
     * start and resume set STATE_RESUME and pause sets STATE_PAUSE. reset and the end of the score
     * set STATE_STOP. onDraw scrolls notes and scores pitch only in STATE_RESUME.
     */
    private static final int STATE_STOP = 0;
    private static final int STATE_PAUSE = 1;
    private static final int STATE_RESUME = 2;


    Paint paint;

    /**
     * Reference y for the staff: the five drawn lines sit at staffTop + lineSpacing * i for i from
     * 3 to 7.
     */
    public int staffTop = 100;

    Paint textPaint;

    Bitmap clefBitmap;
    private Bitmap cursorBitmap;
    private StarUtil starUtil;

    int width;

    int height;
    /**
     * Set to one third of the width in onSizeChanged; notes are judged when they reach this x.
     */
    int cursorX;
    /**
     * Both are filled by drawStaff on each draw; numeratorY is the y of line i = 6 and anchors the
     * time signature.
     */
    int numeratorY = 0;
    int fourthLineY = 0;

    float lineSpacing = 20;
    /**
     * With the defaults this is 100 + 20 * 11 = 320, the lower white line. The cursor rests here
     * when no pitch is heard or playback is stopped.
     */
    public float restY = staffTop + lineSpacing * 11;

    /**
     * Shifted forward by resume by the paused span, so time measured from it excludes pauses.
     */
    long playStartTime;
    /**
     * Zero means no hit span is open; otherwise it holds the wall-clock time the current span
     * began.
     */
    private long hitStartTime;

    public long currentTime;
    long scoreTime;
    /**
     * Despite the name, this sums sung-note durations in ms (beats * beatLength), so it is the
     * denominator for scoreTime.
     */
    private float totalBeats;

    private double frequency;
    private boolean isSinging;
    private long pauseTime;

    /** Allow offsets */
    int pitchTolerance = 50;
    /**
     * True while the 50 ms animator started by setCircleY runs; further target changes are ignored
     * until it ends.
     */
    boolean isAnimating;

    /**
     * Largest and smallest singing value among sung notes, computed in setList; 0 is treated as
     * not yet set.
     */
    private int maxSinging;
    private int minSinging;

    /**
     * The latest sung note whose start has reached the cursor, chosen in updateNote.
     */
    private NewNotes currentNote;

    public NewMusicHead musicHead;

    /**
     * notes keeps every loaded note in score order; activeNotes holds the ones still scrolling,
     * filled by start and emptied as notes leave the left edge.
     */
    List<NewNotes> notes = new LinkedList<>();
    List<NewNotes> activeNotes = new LinkedList<>();

    /**
     * Reused for every note's bounds in onDraw instead of allocating a rect per frame.
     */
    RectF touchRect;

    /**
     * onHitTime receives each finished in-tune span in ms; onScoreFinished receives scoreTime /
     * totalBeats * 100 once the notes run out.
     */
    public interface FootstepsListener {
        void onHitTime(long time);

        void onScoreFinished(int score);
    }

    FootstepsListener listener;

    /**
     * init gets the context as a parameter because the context field is only assigned after it
     * returns.
     */
    public NewFootstepsView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }
    /**
     * Used by addNote and setList to load bitmaps from resources.
     */
    Context context;
    public NewFootstepsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    /**
     * The cursor bitmap is scaled to 20 x 20 once here and reused by every onDraw.
     */
    private void init(Context con) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1);
        paint.setTextSize(35);
        paint.setTextAlign(Paint.Align.CENTER);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(45);

        touchRect = new RectF();
        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.triangle);
        cursorBitmap = Bitmap.createScaledBitmap(cursorBitmap, 20, 20, true);

        starUtil = new StarUtil(con);
    }


    /**画调号**/
    private void drawKeySignature(Canvas canvas) {
        // Draws the sharps or flats for the named key to the right of the clef. The x offset
        // starts at 10 for the G clef and 22 otherwise. The F-clef signs sit one lineSpacing lower
        // than the G-clef ones. A key name matching no branch draws nothing. The flat branches set
        // textPaint to size 40 and leave it there, so the time signature drawn next also uses that
        // size.
        if ("G大调".equals(musicHead.getConditioning())){
            if (musicHead.getClef().equals("G")) {
                canvas.drawText("#", clefBitmap.getWidth() + 10, staffTop + lineSpacing * 3 + 15, textPaint);
            }else {
                canvas.drawText("#", clefBitmap.getWidth() + 22, staffTop + lineSpacing *4 + 15, textPaint);
            }
        }else if ("D大调".equals(musicHead.getConditioning())){
            if (musicHead.getClef().equals("G")) {
                canvas.drawText("#", clefBitmap.getWidth() + 10, staffTop + lineSpacing * 3 + 15, textPaint);
                canvas.drawText("#", clefBitmap.getWidth() + 10 + 13, staffTop + lineSpacing * 5 + 6, textPaint);
            }else {
                canvas.drawText("#", clefBitmap.getWidth() + 22, staffTop + lineSpacing * 4 + 15, textPaint);
                canvas.drawText("#", clefBitmap.getWidth() + 22 + 13, staffTop + lineSpacing * 6 + 6, textPaint);
            }
        }else if ("A大调".equals(musicHead.getConditioning())){
            if (musicHead.getClef().equals("G")) {
                canvas.drawText("#", clefBitmap.getWidth() + 10, staffTop + lineSpacing * 3 + 15, textPaint);
                canvas.drawText("#", clefBitmap.getWidth() + 10 + 13, staffTop + lineSpacing * 5 + 6, textPaint);
                canvas.drawText("#", clefBitmap.getWidth() + 10 + 13 + 20, staffTop + lineSpacing * 3 + 6, textPaint);
            }else {
                canvas.drawText("#", clefBitmap.getWidth() + 22, staffTop + lineSpacing * 4 + 15, textPaint);
                canvas.drawText("#", clefBitmap.getWidth() + 22 + 13, staffTop + lineSpacing * 6 + 6, textPaint);
                canvas.drawText("#", clefBitmap.getWidth() + 22 + 13 + 20, staffTop + lineSpacing * 4 + 6, textPaint);
            }
        }else if ("F大调".equals(musicHead.getConditioning())){
            textPaint.setTextSize(40);
            if (musicHead.getClef().equals("G")) {
                canvas.drawText("b", clefBitmap.getWidth() + 10, staffTop + lineSpacing * 5 + 10, textPaint);
            }else {
                canvas.drawText("b", clefBitmap.getWidth() + 22, staffTop + lineSpacing * 6 + 10, textPaint);
            }
        }else if ("BB大调".equals(musicHead.getConditioning())){
            textPaint.setTextSize(40);
            if (musicHead.getClef().equals("G")) {
                canvas.drawText("b", clefBitmap.getWidth() + 10,staffTop + lineSpacing *5 + 10, textPaint);
                canvas.drawText("b", clefBitmap.getWidth() + 10 +13, staffTop + lineSpacing *4, textPaint);
            }else {
                canvas.drawText("b", clefBitmap.getWidth() + 22,staffTop + lineSpacing *6 + 10, textPaint);
                canvas.drawText("b", clefBitmap.getWidth() + 22 +15, staffTop + lineSpacing *5 , textPaint);
            }
        }else if ("BE大调".equals(musicHead.getConditioning())){
            textPaint.setTextSize(40);
            if (musicHead.getClef().equals("G")) {
                canvas.drawText("b", clefBitmap.getWidth() + 10,staffTop + lineSpacing *5 + 10, textPaint);
                canvas.drawText("b", clefBitmap.getWidth() + 10 +13, staffTop + lineSpacing *4, textPaint);
                canvas.drawText("b", clefBitmap.getWidth() + 10 +13 + 20, staffTop + lineSpacing *6, textPaint);
            }else {
                canvas.drawText("b", clefBitmap.getWidth() + 22,staffTop + lineSpacing *6 + 10, textPaint);
                canvas.drawText("b", clefBitmap.getWidth() + 22 +15, staffTop + lineSpacing *5 , textPaint);
                canvas.drawText("b", clefBitmap.getWidth() + 22 +13 + 20, staffTop + lineSpacing *7, textPaint);
            }
        }
    }

    /**
     * Sets currentTime for the whole frame, then places the note. Example with width 900 and
     * scrollDuration 4500: 1500 ms after its start, left = 900 - 1500 * 900 / 4500 = 600. At 4500
     * ms the note reaches x = 0. It is removed once its own duration has also passed.
     */
    private void updateNote(NewNotes note, long curTimeMillies) {
        currentTime = curTimeMillies - playStartTime;
        if (currentTime >= note.startTime &&
                currentTime < (int) (note.beats * beatLength) + note.startTime + scrollDuration) {

            long localTime = (curTimeMillies - playStartTime - note.startTime);
            note.left = width - localTime * width / scrollDuration;
            note.right = note.left + note.picture.getWidth();
        } else if (currentTime >= (int) (note.beats * beatLength) + note.startTime + scrollDuration) {
            activeNotes.remove(note);
        }
        // With cursorX = width / 3, a note reaches the cursor at startTime + 4500 * 2/3 =
        // startTime + 3000. Notes are updated in order, so the last sung note past that point
        // wins.
        if(currentTime >= note.startTime + scrollDuration * (1.0f-(float)cursorX/width) && note.music_type == 1)
            currentNote=note;
    }

    /**画谱表底层的五条横线**/
    private void drawStaff(Canvas canvas) {
        // Only i from 3 to 7 draws a line, giving five black lines; the other indices leave room
        // above and below the staff.
        for (int i = 0; i < 11; i++) {
            if (i>=3 && i<8)
            {
                if(i == 6)
                    numeratorY= staffTop + (int)lineSpacing *i;
                if(i == 4)
                    fourthLineY= staffTop + (int)lineSpacing *i;
                paint.setColor(Color.BLACK);
                canvas.drawLine(0,staffTop + lineSpacing *i,width,staffTop + lineSpacing *i,paint);
            }

        }
    }


    private void updatePictures() {//设置图片
        // Picks each note's picture for the current clef; setList calls this once per note it
        // times.
        for (int i = 0; i < notes.size(); i++) {
            notes.get(i).setPicture(musicHead.isGClef());
        }
    }

    /**
     * The bitmaps are recycled and set to null, so onDraw and addNote, which read them, must not
     * run until setList loads a new clef.
     */
    public void release() {
        if(clefBitmap != null){
            clefBitmap.recycle();
            clefBitmap = null;
        }
        if(cursorBitmap != null) {
            cursorBitmap.recycle();
            cursorBitmap = null;
        }

        for (int i = 0; i < notes.size(); i++) {
            NewNotes note = notes.get(i);
            note.clearBitmap();
        }
    }

    public int getState() {
        return state;
    }


    /**开始播放时 初始化**/
    public void start() {
        // Nothing happens until setList has stored a score. playStartTime becomes time zero for
        // every note's startTime.
        if(musicHead == null)
            return;
        state = STATE_RESUME;
        playStartTime = System.currentTimeMillis();
        for (int i = 0; i < notes.size(); i++)
            activeNotes.add(notes.get(i));

        invalidate();
    }
    /**暂停**/
    public void pause() {
        // An open hit span is closed into scoreTime here, so time spent paused never counts as
        // singing. onDraw stops requesting redraws outside STATE_RESUME.
        state = STATE_PAUSE;
        pauseTime = System.currentTimeMillis();
        if(hitStartTime !=0){
            scoreTime += pauseTime - hitStartTime;
            hitStartTime = 0;
        }

        starUtil.setPlaying(false);
    }
    /**继续**/
    public void resume() {
        // Example: paused at 10000 and resumed at 13000, so playStartTime moves 3000 later and
        // notes continue from where they stopped. postInvalidate lets this be called off the UI
        // thread.
        long curTime = System.currentTimeMillis();
        playStartTime += curTime - pauseTime;
        state = STATE_RESUME;
        this.postInvalidate();
    }
    /**
     * notes is created with the field, so this branch always runs. Clearing activeNotes before
     * setting STATE_STOP keeps onDraw from reporting a finished score.
     */
    public void reset(){
        scoreTime=0;
        hitStartTime=0;
        currentNote=null;
        if(notes !=null){
            activeNotes.clear();

            for (int i = 0; i < notes.size(); i++){
                notes.get(i).left = 0;
                notes.get(i).right = 0;
            }

            state = STATE_STOP;
        }
    }
    /**结束，清空缓存**/
    public void clearNotes() {
        // If the state is still resume or pause, the next onDraw sees no active notes and fires
        // onScoreFinished.
        activeNotes.clear();
        invalidate();
    }

    /**
     * Rests (music_type 2) get a bitmap chosen by beats * 1000: 0.25 beat gives 250, 0.5 gives
     * 500, and so on up to 4000. Any other length loads no bitmap. Width is the clef width * 155 /
     * clef height at a height of 65, so clefBitmap must already exist, as setList ensures.
     */
    public void addNote(NewNotes note) {
        /**休止符按时值加载图片**/
        if(note.music_type == 2){
            switch ((int)(note.beats * 1000)){
                case 250:
                    note.bitPasue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pause_16);
                    note.bitPasue = Bitmap.createScaledBitmap(note.bitPasue, clefBitmap.getWidth() * 155/ clefBitmap.getHeight(), 65, true);
                    break;
                case 500:
                    note.bitPasue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pause_8);
                    note.bitPasue = Bitmap.createScaledBitmap(note.bitPasue, clefBitmap.getWidth() * 155/ clefBitmap.getHeight(), 65, true);
                    break;
                case 1000:
                    note.bitPasue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pause_4);
                    note.bitPasue = Bitmap.createScaledBitmap(note.bitPasue, clefBitmap.getWidth() * 155/ clefBitmap.getHeight(), 65, true);
                    break;
                case 2000:
                    note.bitPasue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pause_2);
                    note.bitPasue = Bitmap.createScaledBitmap(note.bitPasue, clefBitmap.getWidth() * 155/ clefBitmap.getHeight(), 65, true);
                    break;
                case 4000:
                    note.bitPasue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pause_0);
                    note.bitPasue = Bitmap.createScaledBitmap(note.bitPasue, clefBitmap.getWidth() * 155/ clefBitmap.getHeight(), 65, true);
                    break;
            }
            notes.add(note);
        }else{
            notes.add(note);
        }
    }

    /**
     * Each frame draws, in order: the staff, the clef, the rhythm text, the key and time
     * signatures, then moves and scores the notes, then draws them, the cursor and the score.
     * Nothing is drawn before setList.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(musicHead == null){
            return;
        }

        /**绘制五线谱**/
        drawStaff(canvas);
        // White lines one spacing above and below the staff mark the pitch limits, and the
        // vertical line marks the cursor.
        paint.setColor(Color.WHITE);
        canvas.drawLine(0,staffTop-lineSpacing,width,staffTop-lineSpacing,paint);
        canvas.drawLine(0,staffTop+lineSpacing*11,width,staffTop+lineSpacing*11,paint);

        canvas.drawLine(cursorX,staffTop-lineSpacing,cursorX,staffTop+lineSpacing*11,paint);
        /**绘制谱号**/
        if(musicHead.isGClef()) {
            canvas.drawBitmap(clefBitmap, 10, staffTop + lineSpacing * 2 - 18, null);
        }else {
            canvas.drawBitmap(clefBitmap, 10, staffTop + lineSpacing * 3, null);
        }
        /**设置音乐种类**/
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        paint.setFakeBoldText(false);
        canvas.drawText(musicHead.getMusic_rhythm(),100,staffTop/2,paint);
        /**画调号**/
        drawKeySignature(canvas);

        // Numerator 25 px above line i = 6 and denominator 18 px below it; both clefs use the same
        // spot.
        if(musicHead.isGClef()) {
            canvas.drawText(musicHead.getmusicBeats_Fraction(NewMusicHead.BEATS_MOLCULAR), clefBitmap.getWidth() + 80, numeratorY - 25, textPaint);
            canvas.drawText(musicHead.getmusicBeats_Fraction(NewMusicHead.BEATS_DENOMINTAR), clefBitmap.getWidth() + 80, numeratorY + 18, textPaint);
        }else{
            canvas.drawText(musicHead.getmusicBeats_Fraction(NewMusicHead.BEATS_MOLCULAR), clefBitmap.getWidth() + 80, numeratorY - 25, textPaint);
            canvas.drawText(musicHead.getmusicBeats_Fraction(NewMusicHead.BEATS_DENOMINTAR), clefBitmap.getWidth() + 80, numeratorY+18 , textPaint);
        }
        paint.setColor(Color.BLACK);
        /**谱子滚动**/
        if(state == STATE_RESUME) {
            // Stars are drawn at the cursor, at the height of the note being judged.
            if(currentNote != null) {
                starUtil.drawStars(cursorX-cursorBitmap.getWidth(), (int)currentNote.getPosition(), canvas);
            }

            /**多条音符同时向前滑动**/
            List<NewNotes> frameNotes = new LinkedList<>(activeNotes);
            // Iterates a copy because updateNote may remove notes from activeNotes.
            for (int i = 0; i < frameNotes.size(); i++)
                updateNote(frameNotes.get(i), System.currentTimeMillis());
            // A hit needs the pitch within pitchTolerance of the note's value, the note not yet
            // past its end at the cursor, and isSinging true. Example: with a value of 440, any
            // frequency from 390 to 490 counts.
            if(currentNote != null
                    && frequency<=currentNote.getMusic().getVal()+pitchTolerance
                    && frequency>=currentNote.getMusic().getVal()-pitchTolerance
                    && currentTime <= currentNote.startTime+scrollDuration * (1.0f-(float)cursorX/width)+currentNote.beats*beatLength
                    && isSinging){
                setCircleY(currentNote.getPosition());
                // Only the first hit frame records the start, so one continuous span is timed
                // once.
                if(hitStartTime == 0) {
                    hitStartTime = System.currentTimeMillis();

                    starUtil.setPlaying(true);
                }
            }else if(musicHead !=null) {

                // A miss closes any open span. Its length is added to scoreTime and reported
                // through onHitTime.
                if(hitStartTime != 0 ){
                    long hitEndTime = System.currentTimeMillis();
                    long continueHitTime = hitEndTime - hitStartTime;
                    scoreTime+=continueHitTime;
                    if(listener != null)
                        listener.onHitTime(continueHitTime);

                    hitStartTime = 0;
                    starUtil.setPlaying(false);
                }

                // Out-of-range pitch pins the cursor to the top or bottom white line; 0 means
                // nothing was heard and sends it to restY. Otherwise the first Music entry whose
                // range contains the frequency sets y = staffTop + lineSpacing / 2 * name. The F
                // clef subtracts 12 from name.
                if(musicHead.isGClef()){
                    if (frequency > Music.d3.getUpVal())//比最高音还高
                        setCircleY(staffTop - lineSpacing);
                    else if (frequency < Music.f.getDownVal() && frequency > 0)//比最低音还低
                        setCircleY(staffTop + lineSpacing * 11);
                    else if (frequency != 0) {
                        for (Music music : Music.values()) {
                            if (frequency <= music.getUpVal() && frequency >= music.getDownVal()) {
                                setCircleY((staffTop + (lineSpacing / 2 * music.getName())));
                                break;
                            }
                        }
                    } else {//麦克没录到音
                        setCircleY(restY);
                    }
                }else {
                    if (frequency > Music.g1.getUpVal())//比最高音还高
                        setCircleY(staffTop - lineSpacing);
                    else if (frequency < Music.B1.getDownVal() && frequency > 0)//比最低音还低
                        setCircleY(staffTop + lineSpacing * 11);
                    else if (frequency != 0) {
                        for (Music music : Music.values()) {
                            if (frequency <= music.getUpVal() && frequency >= music.getDownVal()) {
                                setCircleY((staffTop + (lineSpacing / 2 * (music.getName()-12))));
                                break;
                            }
                        }
                    } else {//麦克没录到音
                        setCircleY(restY);
                    }
                }
            }
        }
        /**画谱子**/
        for (NewNotes note : activeNotes) {
            // Each note is drawn with its bottom on note.line, spanning its scrolled left to
            // right.
            touchRect.set((int) note.left, note.line - note.picture.getHeight(), (int) note.right, note.line);
            canvas.drawPicture(note.picture, touchRect);
        }

        // Example: scoreTime 6000 and totalBeats 8000 report 75. STATE_STOP makes this fire once.
        if (activeNotes.size() == 0 && (state == STATE_RESUME || state == STATE_PAUSE)) {
            if(listener != null) {
                listener.onScoreFinished((int)(scoreTime / totalBeats * 100));
            }

            state = STATE_STOP;
            currentNote=null;
        }

        /**lead Note top moving**/
        float top = fromY + (toY - fromY) * animationFraction;
        // While playing or paused, the cursor sits at fromY moved toward toY by animationFraction;
        // otherwise it sits at restY.
        if ((state == STATE_RESUME || state == STATE_PAUSE))
            canvas.drawBitmap(cursorBitmap, cursorX - cursorBitmap.getWidth(), top - cursorBitmap.getHeight() / 2, paint);
        else
            canvas.drawBitmap(cursorBitmap, cursorX - cursorBitmap.getWidth(), restY - cursorBitmap.getHeight() / 2, paint);
        // The redraw loop continues only while resumed with notes left, so pausing or finishing
        // stops animation.
        if(activeNotes.size()!= 0 && state == STATE_RESUME) {
            invalidate();
        }

        // The score in the header is capped at 100, while onScoreFinished reports the raw value.
        paint.setColor(getResources().getColor(R.color.red_e3));
        paint.setFakeBoldText(true);
        canvas.drawText("总得分：" + ((int)(scoreTime / totalBeats * 100) > 100?100:(int)(scoreTime / totalBeats * 100)) + "", width/2, staffTop/2, paint);
    }

    /**
     * A wrap_content side falls back to 200 wide or 360 tall; an exact size keeps what super
     * measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//模式
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, 360);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightsize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthsize, 360);
        }
    }

    /**
     * Example: a width of 900 puts the cursor at x = 300.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        cursorX = width / 3;
    }


    /**
     * The cursor's drawn y runs from fromY to toY as animationFraction goes from 0 to 1.
     */
    float animationFraction;
    float fromY, toY;

    /**
     * onDraw calls this every frame, but it only takes a new target when no animator runs, so the
     * target changes at most about every 50 ms. Only the animated fraction is read, not the
     * animator's values. On end, fromY catches up to toY.
     */
    public void setCircleY(float pos) {
        if (!isAnimating) {
            toY = pos;

            ValueAnimator va = ValueAnimator.ofFloat(0f, 0f);
            va.setDuration(50);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animationFraction = animation.getAnimatedFraction();
                }
            });

            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fromY = toY;
                    isAnimating = false;
                }
            };
            va.addListener(listener);
            va.start();
            isAnimating = true;
        }
    }


    /**
     * Read by the next onDraw; 0 means no pitch was detected.
     */
    public void setFrequency(double freq) {
        this.frequency = freq;
    }


    /**初始化**/
    public void setList(NewMusicHead musicHead) {
        // Integer.valueOf throws NumberFormatException when the speed text is not an integer. The
        // G clef is scaled to a height of 150 and the F clef to 70, both keeping their aspect
        // ratio.
        this.musicHead=musicHead;
        List<NewNotes> listData= musicHead.getXiaojie();
        beatLength=Integer.valueOf(musicHead.getMusic_speed());

        if(musicHead.isGClef()) {
            clefBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.g);
            clefBitmap = Bitmap.createScaledBitmap(clefBitmap, clefBitmap.getWidth() * 150 / clefBitmap.getHeight(), 150, true);
        }else{
            clefBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.f);
            clefBitmap = Bitmap.createScaledBitmap(clefBitmap, clefBitmap.getWidth() * 70 / clefBitmap.getHeight(), 70, true);
        }
        for(int i=0;i<listData.size();i++){
            if(listData.get(i).music_type==1){
                // A sung note without a Music value is left out of the staff and the score; the
                // notes after it still load.
                if(listData.get(i).getMusic()==null){
                    continue;
                }
                // Example: 1.5 beats at 600 ms per beat adds 900 ms to the score's total.
                totalBeats+=listData.get(i).beats*beatLength;

                if(musicHead.isGClef()) {
                    // y = staffTop + lineSpacing / 2 * name, so each name step is half a line
                    // space; the F clef shifts name down by 12.
                    listData.get(i).setPosition(staffTop + (lineSpacing/2 * listData.get(i).getMusic().getName()));
                }else {
                    listData.get(i).setPosition(staffTop + (lineSpacing/2 * (listData.get(i).getMusic().getName() - 12)));
                }
            }
            addNote(listData.get(i));
        }

        // Each note starts where the previous one ends. With 600 ms per beat and beats of 1 and
        // 0.5, start times are 0, 600 and 900; the int cast drops fractions of a ms.
        for (int i = 0; i < notes.size(); i++) {
            if (i == 0)
                notes.get(0).startTime = 0;
            else
                notes.get(i).startTime = notes.get(i - 1).startTime + (int)(notes.get(i-1).beats * beatLength);
                if(notes.get(i).music_type==1)
                {
                    if(maxSinging==0||maxSinging<notes.get(i).singing)
                           maxSinging=notes.get(i).singing;
                    if(minSinging==0||minSinging>notes.get(i).singing)
                        minSinging=notes.get(i).singing;
                }
                updatePictures();
        }
        // The cursor's first animation starts from the rest position.
        fromY = restY;//initial top of the Lead Note
    }

    /**
     * A null listener is allowed; each callback checks for it.
     */
    public void setNewFootStepsViewListener(FootstepsListener listener) {
        this.listener = listener;
    }

    /**
     * Hits are scored only while this is true, even if the pitch matches.
     */
    public void setSinging(boolean singing) {
        isSinging = singing;
    }

}
