/*
 * Builds the drawn glyph for one score symbol: setPicture records a note head with stem, flags,
 * ledger lines and dots, a bitmap, a bar line or a short angled mark into a Picture, chosen by
 * music_type. Alongside the Picture it leaves a vertical anchor in line, derived from lineY and
 * lineHeight, and sets flipped for notes whose anchor is high on the staff. One Paint per instance
 * is reused, so width and style carry over from step to step. The caller sets singing, beats,
 * music, music_type and bitPasue before calling setPicture, and clearBitmap frees the bitmap.
 */
package com.raltevik.stumusic.view.ksong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

public class NewNotes {
    public long startTime;
    public float position;
    /**
     * Pitch step that setPicture turns into the anchor line; each step moves it by lineHeight / 2,
     * which is 10 px.
     */
    int singing;
    public String sing_name;
    /**
     * Duration value that setPicture compares against fixed numbers to pick flags, stem, dots and
     * a hollow or filled head, so dotted values must match those floats exactly.
     */
    public float beats;
    public static final int SECTION_LINE = 0;
    public static final int IS_NOTE = 1;
    public static final int IS_REST = 2;
    public static final int IS_SECTION_LINE = 3;
    public static final int IS_VENTILATOR = 4;
    /**
     * Selects the setPicture branch and defaults to IS_NOTE; a value with no case, such as
     * SECTION_LINE, passes through the switch without drawing.
     */
    public int music_type = 1;
    private Music music;
    /**
     * Set by `setPicture` to whether the current note is recorded with the flipped layout.
     */
    boolean flipped;
    public double right;
    public double left;
    /**
     * Bitmap drawn for IS_REST; while it is null that branch draws nothing and leaves line
     * unchanged.
     */
    Bitmap bitPasue;
    /**
     * When set, the IS_SECTION_LINE picture also gets the same angled mark that IS_VENTILATOR
     * draws.
     */
    public boolean huanqifu;
    public static final int VENTILATOR = -1;
    /**
     * Replaced by a new recording on every setPicture call.
     */
    public Picture picture;
    /**
     * Shared by every branch of setPicture, and each branch sets the width and style it relies on
     * before drawing.
     */
    Paint paint = new Paint();
    /**
     * Staff line spacing in px; 20 gives a 60 px tall note picture (20 * 3) and a 160 px section
     * picture (20 * 8).
     */
    float lineHeight = 20;
    /**
     * Top of the staff in px and the base of every line value.
     */
    int lineY = 100;
    /**
     * Vertical anchor set by setPicture; a branch that doesn't assign it keeps the previous value.
     */
    float line;

    /**
     * All three constructors set up the paint the same way: black, anti-aliased, 3 px strokes.
     */
    public NewNotes() {
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);


    }

    public NewNotes(int singing, float beats) {
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        this.singing = singing;
        this.beats = beats;
    }

    public NewNotes(String sing_name, float beats) {
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        this.sing_name = sing_name;
        this.beats = beats;
    }

    /**
     * After this, IS_REST calls draw nothing until a new bitmap is assigned.
     */
    public void clearBitmap() {
        if (bitPasue != null) {
            bitPasue.recycle();
            bitPasue = null;
        }
    }

    public Music getMusic() {
        return music;
    }

    public float getPosition() {
        return position;
    }

    public int getSinging() {
        return singing;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    /**
     * drawStem picks the pitch mapping and ledger-line table: with it, singing is used as is and
     * the c1/a2, b/b2, a/c3, g/d3 and f groups apply; without it, singing is offset by
     * Music.g1.getName() and the E/c1, D/d1, C/e1, B1/f1 and g1 groups apply.
     */
    public void setPicture(boolean drawStem) {
        picture = new Picture();
        switch (music_type) {
            case IS_NOTE:
                // Canvas is 40 x 60, because the cast binds to lineHeight before the multiply.
                Canvas cvs = picture.beginRecording(40, (int) lineHeight * 3);
                flipped = false;
                if (drawStem) {
                    // Example: singing 3 gives 100 + 10 * 4 - 5 = 135, which is at most 200 (lineY
                    // + 5 * lineHeight), so the note flips and line becomes 135 - 10 + 60 = 185;
                    // singing 12 gives 225 and stays upright.
                    line = lineY + lineHeight / 2 * (singing + 1) - 5;
                    if (line <= lineY + lineHeight * 5) {
                        // Rotates 180° about the centre (20, 30). `flipped` then picks the
                        // left-hand coordinates for the strokes and dots below.
                        cvs.rotate(180, cvs.getWidth() / 2, cvs.getHeight() / 2);
                        line = line - 10 + picture.getHeight();
                        flipped = true;
                    }
                } else {
                    // Offset by Music.g1.getName(), so a singing value equal to that name maps to
                    // 100 + 10 - 5 = 105.
                    line = lineY + lineHeight / 2 * (singing - Music.g1.getName() + 1) - 5;
                    if (line <= lineY + lineHeight * 5) {
                        cvs.rotate(180, cvs.getWidth() / 2, cvs.getHeight() / 2);
                        line = line - 10 + picture.getHeight();
                        flipped = true;
                    }
                }
                // One flag for beats up to 0.875 and a second for beats up to 0.375; when flipped
                // they are drawn toward x 0 so the 180° turn mirrors them to the same side as the
                // upright ones.
                if (beats <= 0.875) {
                    if (flipped) {
                        cvs.drawLine(22, 0, 0, 20, paint);
                    } else {
                        cvs.drawLine(22, 0, 40, 20, paint);
                    }
                    if (beats <= 0.375) {
                        if (flipped) {
                            cvs.drawLine(22, 15, 0, 35, paint);
                        } else {
                            cvs.drawLine(22, 15, 40, 35, paint);
                        }
                    }
                }
                // Stem from the top to 5 px above the bottom, left out for beats of 4 or more.
                if (beats < 4) {
                    cvs.drawLine(22, 0, 22, picture.getHeight() - 5, paint);
                }
                // Ledger lines use a 1 px stroke, spaced lineHeight / 2 apart upward from 5 px
                // above the bottom edge; which ones appear depends on the Music constant this note
                // holds.
                paint.setStrokeWidth(1);
                if (drawStem) {
                    // 画线
                    if (music == Music.c1 || music == Music.a2) {
                        cvs.drawLine(-5, picture.getHeight() - 5, 30, picture.getHeight() - 5, paint);
                    } else if (music == Music.b || music == Music.b2) {
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight / 2), 30, picture.getHeight() - (5 + lineHeight / 2), paint);
                    } else if (music == Music.a || music == Music.c3) {
                        cvs.drawLine(-5, picture.getHeight() - 5, 30, picture.getHeight() - 5, paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight), 30, picture.getHeight() - (5 + lineHeight), paint);
                    } else if (music == Music.g || music == Music.d3) {
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight / 2), 30, picture.getHeight() - (5 + lineHeight / 2), paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight / 2 * 3), 30, picture.getHeight() - (5 + lineHeight / 2 * 3), paint);
                    } else if (music == Music.f) {
                        cvs.drawLine(-5, picture.getHeight() - 5, 30, picture.getHeight() - 5, paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight), 30, picture.getHeight() - (5 + lineHeight), paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight * 2), 30, picture.getHeight() - (5 + lineHeight * 2), paint);
                    }
                } else {
                    paint.setStrokeWidth(1);
                    if (music == Music.E || music == Music.c1) {
                        cvs.drawLine(-5, picture.getHeight() - 5, 30, picture.getHeight() - 5, paint);
                    } else if (music == Music.D || music == Music.d1) {
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight / 2), 30, picture.getHeight() - (5 + lineHeight / 2), paint);
                    } else if (music == Music.C || music == Music.e1) {
                        cvs.drawLine(-5, picture.getHeight() - 5, 30, picture.getHeight() - 5, paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight), 30, picture.getHeight() - (5 + lineHeight), paint);
                    } else if (music == Music.B1 || music == Music.f1) {
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight / 2), 30, picture.getHeight() - (5 + lineHeight / 2), paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight / 2 * 3), 30, picture.getHeight() - (5 + lineHeight / 2 * 3), paint);
                    } else if (music == Music.g1) {
                        cvs.drawLine(-5, picture.getHeight() - 5, 30, picture.getHeight() - 5, paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight), 30, picture.getHeight() - (5 + lineHeight), paint);
                        cvs.drawLine(-5, picture.getHeight() - (5 + lineHeight * 2), 30, picture.getHeight() - (5 + lineHeight * 2), paint);
                    }
                }
                // 画圆点
                paint.setStrokeWidth(5);

                paint.setStyle(Paint.Style.FILL);
                // One dot for values 1.5 times a plain length (6, 3, 1.5, 0.75, 0.375) and two for
                // values 1.75 times one (7, 3.5, 1.75, 0.875); any other beats get none.
                if (beats == 6 || beats == 3 || beats == 1.5f || beats == 0.75f || beats == 0.375f) {
                    if (flipped) {
                        // The 180° turn about (20, 30) maps x -10 and -20 to 50 and 60, to the
                        // right of the head like the upright 30 and 40.
                        cvs.drawCircle(-10, picture.getHeight() - 5, 3, paint);
                    } else {
                        cvs.drawCircle(30, picture.getHeight() - 5, 3, paint);
                    }
                } else if (beats == 7 || beats == 3.5f || beats == 1.75f || beats == 0.875f) {
                    if (flipped) {
                        cvs.drawCircle(-10, picture.getHeight() - 5, 3, paint);
                        cvs.drawCircle(-20, picture.getHeight() - 5, 3, paint);
                    } else {
                        cvs.drawCircle(30, picture.getHeight() - 5, 3, paint);
                        cvs.drawCircle(40, picture.getHeight() - 5, 3, paint);
                    }
                }
                paint.setStrokeWidth(3);
                // Tilts only the oval drawn after it. This rotation adds to the 180° one when
                // `flipped` is set.
                cvs.rotate(-20, 20, picture.getHeight() - 5);
                // Head is 22 px wide and 13 px tall, resting on the picture's bottom edge.
                RectF oval = new RectF(0, picture.getHeight() - 13, 22, picture.getHeight());
                // 画椭圆
                if (beats >= 2) {
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                paint.setStrokeWidth(3);
                cvs.drawOval(oval, paint);
                break;
            case IS_REST:
                if (bitPasue != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(3);
                    // After this picture.getHeight() is 20, so the anchors below come to 180 for
                    // 250, 190 for 500 and 1000, 184 for 2000 and 171 for 4000.
                    cvs = picture.beginRecording(20, 20);
                    // Beats scaled to thousandths and truncated, so 0.25 becomes 250; a value
                    // outside the five cases leaves line as it was.
                    int pic = (int) (beats * 1000);

                    switch (pic) {
                        case 250:
                            line = lineY + picture.getHeight() + lineHeight * 3;
                            break;
                        case 500:
                            line = lineY + picture.getHeight() + lineHeight / 2 * 7;
                            break;
                        case 1000:
                            line = lineY + picture.getHeight() + lineHeight / 2 * 7;
                            break;
                        case 2000:
                            line = lineY + picture.getHeight() + 4 + lineHeight * 3;
                            break;
                        case 4000:
                            line = lineY - 9 + picture.getHeight() + lineHeight * 3;
                            break;
                    }
                    cvs.drawBitmap(bitPasue, 0, 0, paint);
                }

                break;
            case IS_SECTION_LINE:
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(3);
                // 15 x 160 picture; the bar runs down x 0 from y 80 to the bottom, and line is set
                // to 100 + 140 = 240.
                cvs = picture.beginRecording(15, (int) lineHeight * 8);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(3);
                line = lineY + lineHeight * 7;
                cvs.drawLine(0, lineHeight * 4, 0, picture.getHeight(), paint);

                if (huanqifu) {

                    // save and restore keep the -45° turn from reaching anything recorded after
                    // the mark.
                    cvs.save();
                    cvs.rotate(-45, 0, 15);
                    cvs.drawLine(0, 0, 0, 15, paint);
                    cvs.drawLine(0, 15, 15, 15, paint);

                    cvs.restore();
                }

                break;
            case IS_VENTILATOR:
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(3);
                // Same 15 x 160 size and 240 anchor as IS_SECTION_LINE, with only the angled mark
                // and no bar.
                cvs = picture.beginRecording(15, (int) lineHeight * 8);
                cvs.save();
                cvs.rotate(-45, 0, 15);
                cvs.drawLine(0, 0, 0, 15, paint);
                cvs.drawLine(0, 15, 15, 15, paint);

                cvs.restore();
                line = lineY + lineHeight * 7;
                break;
        }
        // Ends the recording so picture can be drawn.
        picture.endRecording();
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public void setSinging(int singing) {
        this.singing = singing;
    }

}
