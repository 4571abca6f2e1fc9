/*
 * Holds a score's header text (key name, speed, rhythm, time signature, picture, clef, title) and
 * its note list through getters and setters. NewFootstepsView parses the speed as milliseconds per
 * beat, uses the clef to choose the G or F layout, and splits the time signature for display.
 */
package com.raltevik.stumusic.view.ksong;

import android.text.TextUtils;

import java.util.List;

public class NewMusicHead {

    /**
     * Values for getmusicBeats_Fraction's type argument: 1 selects the numerator, 2 the
     * denominator.
     */
    public static final int BEATS_MOLCULAR = 1;
    public static final int BEATS_DENOMINTAR = 2;

    String conditioning;//调号
    String music_speed;//速度
    String music_rhythm;//节奏
    String music_beats;//拍子
    String music_picture;//图片

    String clef;//谱号
    String score_name;//曲名

    /**
     * The ordered notes that setList times and loads.
     */
    List<NewNotes> xiaojie;

    public String getConditioning() {
        return conditioning;
    }


    public String getMusic_speed() {
        return music_speed;
    }

    public String getMusic_rhythm() {
        return music_rhythm;
    }

    public String getMusic_beats() {
        return music_beats;
    }

    public String getMusic_picture() {
        return music_picture;
    }

    public String getClef() {
        return clef;
    }

    public String getScore_name() {
        return score_name;
    }

    public List<NewNotes> getXiaojie() {
        return xiaojie;
    }

    /**
     * 拍子
     * @param type 1代表分子，2代表分母
     */
    public String getmusicBeats_Fraction(int type){
        // Example: "3/4" gives "3" for type 1 and "4" for type 2. "3", "3/4/2", null, empty text
        // or any other type give "".
        if(!TextUtils.isEmpty(music_beats)) {
            String[] beats = music_beats.split("/");
            if (beats.length != 2)
                return "";
            if (type == BEATS_MOLCULAR)
                return beats[0].toString();
            if (type == BEATS_DENOMINTAR)
                return beats[1].toString();
        }
        return "";
    }

    /**是否是Ｇ谱，否则为F谱**/
    public boolean isGClef(){
        // Only an exact "G" counts; a null clef throws NullPointerException.
        return clef.equals("G") ? true : false;
    }

    public void setConditioning(String conditioning) {
        this.conditioning = conditioning;
    }
    public void setMusic_speed(String music_speed) {
        this.music_speed = music_speed;
    }
    public void setMusic_rhythm(String music_rhythm) {
        this.music_rhythm = music_rhythm;
    }
    public void setMusic_beats(String music_beats) {
        this.music_beats = music_beats;
    }
    public void setMusic_picture(String music_picture) {
        this.music_picture = music_picture;
    }
    public void setClef(String clef) {
        this.clef = clef;
    }
    public void setScore_name(String score_name) {
        this.score_name = score_name;
    }
    public void setXiaojie(List<NewNotes> xiaojie) {
        this.xiaojie = xiaojie;
    }

}
