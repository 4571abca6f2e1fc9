/*
 * Maps 120 equal-tempered pitches, C0 through B9, to a display label, a fixed frequency in hertz
 * (A4 = 440) and a band of frequencies around that pitch. Each constant's band edges come from
 * setUpDownVal, which takes the midpoint between the constant's own frequency and that of its
 * lower or upper neighbour. Because of that, adjacent bands meet at shared edges and the whole
 * table covers about 15.866 to 16247.5 with no gaps in exact arithmetic. The two end constants
 * have no outer neighbour, so C0 and B9 reflect their single neighbour across themselves to build
 * the missing half-band. No fields hold state, and every call recomputes from literals, so the
 * methods can be called in any order once the class is loaded.
 */
package com.raltevik.stumusic.view.tuner;

/**
 * Each constant supplies its own body for the four abstract methods. Constants are declared in
 * strictly ascending frequency, so ordinal() order is pitch order and values() lists them from
 * lowest to highest.
 */
public enum Tuner {
    // 1大组======================================
    // 0(0)小组
    C0 {
        // Natural notes ignore isWhite and always return one label. Only the accidental constants,
        // five per octave, branch on the argument.
        @Override
        public String getName(int isWhite) {
            return "C0";
        }

        // This is the smallest frequency in the table. That is why C0's lower band edge is the
        // only one at the bottom that needs a synthetic neighbour.
        @Override
        public float getVal() {
            return 16.352f;
        }

        // The upper edge lies halfway to Db0: (17.324 − 16.352) / 2 + 16.352 = 16.838, which is
        // also Db0's lower edge. Naming Db0, a constant declared further down, is legal because
        // the reference is read only when the method runs, after every constant exists.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db0.getVal());
        }

        // Nothing lies below C0, so a virtual neighbour is made by reflecting Db0 across C0: 2 ×
        // 16.352 − 17.324 = 15.380. The midpoint of 15.380 and 16.352 is 15.866, which gives a
        // lower half-band of 0.486. That matches the upper half and is the lowest frequency any
        // band covers.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(2f * getVal() - Db0.getVal(), getVal());
        }
    },
    /**
     * This is an accidental, so its label depends on isWhite. The enum name itself always uses the
     * flat spelling, whatever label is shown.
     */
    Db0 {

        // A value of 1 selects the sharp spelling and 0 the flat one. Any other int yields an
        // empty string rather than an exception, so a caller that displays the label gets nothing
        // visible for out-of-range input.
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯0" : isWhite == 0 ? "D♭0" : "";
        }

        @Override
        public float getVal() {
            return 17.324f;
        }

        // Midpoint of 17.324 and 18.354: 1.030 / 2 + 17.324 = 17.839, equal to D0's lower edge.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D0.getVal());
        }

        // The pair is passed as (own, lower) here but as (own, upper) above. Order does not matter
        // to the midpoint: (16.352 − 17.324) / 2 + 17.324 = 16.838, the same edge C0 reports as
        // its top.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C0.getVal());
        }
    },
    // 2(1)小组
    D0 {
        @Override
        public String getName(int isWhite) {
            return "D0";
        }

        @Override
        public float getVal() {
            return 18.354f;
        }

        // D0 spans 17.839 up to (18.354 + 19.445) / 2 = 18.8995, so its band is about 1.06 wide.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db0.getVal());
        }
    },
    /**
     * The band runs from 18.8995, shared with D0, to 20.0235, shared with E0, a width of 1.124.
     */
    Eb0 {

        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯0" : isWhite == 0 ? "E♭0" : "";
        }

        @Override
        public float getVal() {
            return 19.445f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D0.getVal());
        }

    },
    // 3(2)小组
    E0 {
        @Override
        public String getName(int isWhite) {
            return "E0";
        }

        @Override
        public float getVal() {
            return 20.602f;
        }

        // No accidental sits between E and F, so E0's upper neighbour is the natural F0. The edge
        // is (20.602 + 21.827) / 2 = 21.2145.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb0.getVal());
        }
    },
    // 4(3)小组
    F0 {
        @Override
        public String getName(int isWhite) {
            return "F0";
        }

        @Override
        public float getVal() {
            return 21.827f;

        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb0.getVal());
        }

        // The lower edge reaches back to E0 rather than to an accidental, giving the same 21.2145
        // that E0 reports as its top.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E0.getVal());
        }
    },
    /**
     * The band is bounded by F0 and G0: 22.476 to 23.8125.
     */
    Gb0 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯0" : isWhite == 0 ? "G♭0" : "";
        }

        @Override
        public float getVal() {
            return 23.125f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F0.getVal());
        }

    },
    // 5(4)小组
    G0 {
        @Override
        public String getName(int isWhite) {
            return "G0";
        }

        @Override
        public float getVal() {
            return 24.500f;
        }

        // (24.500 + 25.957) / 2 = 25.2285, which is also Ab0's lower edge.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb0.getVal());
        }
    },
    /**
     * The band runs 25.2285 to 26.7285, both edges being midpoints with the naturals on each side.
     */
    Ab0 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯0" : isWhite == 0 ? "A♭0" : "";
        }

        @Override
        public float getVal() {
            return 25.957f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G0.getVal());
        }

    },
    // 6(5)小组
    A0 {
        @Override
        public String getName(int isWhite) {
            return "A0";
        }

        // Each A constant doubles the one before it: 27.5, 55, 110, 220, 440, 880, 1760, 3520,
        // 7040 and 14080. So bands for the same letter roughly double in width from one octave to
        // the next.
        @Override
        public float getVal() {
            return 27.500f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab0.getVal());
        }
    },
    /**
     * The band covers 28.3175, the midpoint with A0, to 30.0015, the midpoint with B0.
     */
    Bb0 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯0" : isWhite == 0 ? "B♭0" : "";
        }

        @Override
        public float getVal() {
            return 29.135f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B0.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A0.getVal());
        }

    },
    // 7(6)小组
    B0 {
        @Override
        public String getName(int isWhite) {
            return "B0";
        }

        @Override
        public float getVal() {
            return 30.868f;
        }

        // The upper neighbour crosses into the next octave group: (30.868 + 32.703) / 2 = 31.7855
        // is shared with C1's lower edge.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb0.getVal());
        }
    },
    // 2大组======================================

    // 0(7)小组
    C1 {
        @Override
        public String getName(int isWhite) {
            return "C1";
        }

        @Override
        public float getVal() {
            return 32.703f;
        }

        // This upper edge is (32.703 + 34.648) / 2 = 33.6755.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db1.getVal());
        }

        // The lower edge reaches back across the octave seam to B0, matching that constant's top
        // at 31.7855.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B0.getVal());
        }
    },
    /**
     * The band runs 33.6755 to 35.678, a width of 2.0025, about twice Db0's width of 1.001,
     * because neighbouring frequencies spread as pitch rises.
     */
    Db1 {

        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯1" : isWhite == 0 ? "D♭1" : "";
        }

        @Override
        public float getVal() {
            return 34.648f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C1.getVal());
        }
    },
    // 2(8)小组
    D1 {
        @Override
        public String getName(int isWhite) {
            return "D1";
        }

        @Override
        public float getVal() {
            return 36.708f;
        }

        // (36.708 + 38.891) / 2 = 37.7995.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db1.getVal());
        }

    },
    /**
     * The band spans 37.7995 to 40.047, bounded by D1 and E1.
     */
    Eb1 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯1" : isWhite == 0 ? "E♭1" : "";
        }

        @Override
        public float getVal() {
            return 38.891f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D1.getVal());
        }

    },
    // 3(9)小组
    E1 {
        @Override
        public String getName(int isWhite) {
            return "E1";
        }

        @Override
        public float getVal() {
            return 41.203f;
        }

        // E1 meets F1 directly at (41.203 + 43.654) / 2 = 42.4285.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb1.getVal());
        }

    },
    // 4(10)小组
    F1 {
        @Override
        public String getName(int isWhite) {
            return "F1";
        }

        @Override
        public float getVal() {
            return 43.654f;
        }

        // (43.654 + 46.249) / 2 = 44.9515, which is Gb1's lower edge.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E1.getVal());
        }

    },
    /**
     * The band runs from 44.9515 to 47.624.
     */
    Gb1 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯1" : isWhite == 0 ? "G♭1" : "";
        }

        @Override
        public float getVal() {
            return 46.249f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F1.getVal());
        }

    },
    // 5(11)小组
    G1 {
        @Override
        public String getName(int isWhite) {
            return "G1";
        }

        @Override
        public float getVal() {
            return 48.999f;
        }

        // (48.999 + 51.913) / 2 = 50.456.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb1.getVal());
        }

    },
    /**
     * The band covers 50.456 to 53.4565.
     */
    Ab1 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯1" : isWhite == 0 ? "A♭1" : "";
        }

        @Override
        public float getVal() {
            return 51.913f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G1.getVal());
        }

    },
    // 6(12)小组
    A1 {
        @Override
        public String getName(int isWhite) {
            return "A1";
        }

        @Override
        public float getVal() {
            return 55.000f;
        }

        // Up is (55 + 58.27) / 2 = 56.635 and down is 53.4565. The band is lopsided, 1.5435 below
        // 55 and 1.635 above, because the gap to the higher neighbour is always the larger one.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab1.getVal());
        }

    },
    /**
     * The band runs from 56.635 to (58.27 + 61.735) / 2 = 60.0025.
     */
    Bb1 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯1" : isWhite == 0 ? "B♭1" : "";
        }

        @Override
        public float getVal() {
            return 58.270f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B1.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A1.getVal());
        }

    },
    // 7(13)小组
    B1 {
        @Override
        public String getName(int isWhite) {
            return "B1";
        }

        @Override
        public float getVal() {
            return 61.735f;
        }

        // At the octave seam, (61.735 + 65.406) / 2 = 63.5705 is shared with C2.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb1.getVal());
        }

    },
    // 3大组======================================

    // 0(14)小组
    C2 {
        @Override
        public String getName(int isWhite) {
            return "C2";
        }

        @Override
        public float getVal() {
            return 65.406f;
        }

        // (65.406 + 69.296) / 2 = 67.351.
        @Override
        public float getUpRangeVal() {

            return setUpDownVal(getVal(), Db2.getVal());
        }

        // This returns 63.5705, matching B1's upper edge.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B1.getVal());
        }

    },
    /**
     * The band runs 67.351 to 71.356.
     */
    Db2 {

        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯2" : isWhite == 0 ? "D♭2" : "";
        }

        @Override
        public float getVal() {
            return 69.296f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C2.getVal());
        }

    },
    // 1(15)小组
    D2 {
        @Override
        public String getName(int isWhite) {
            return "D2";
        }

        @Override
        public float getVal() {
            return 73.416f;
        }

        // (73.416 + 77.782) / 2 = 75.599.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db2.getVal());
        }

    },
    /**
     * The band covers 75.599 to 80.0945.
     */
    Eb2 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯2" : isWhite == 0 ? "E♭2" : "";
        }

        @Override
        public float getVal() {
            return 77.782f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D2.getVal());
        }

    },
    // 2(16)小组
    E2 {
        @Override
        public String getName(int isWhite) {
            return "E2";
        }

        @Override
        public float getVal() {
            return 82.407f;
        }

        // (82.407 + 87.307) / 2 = 84.857.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb2.getVal());
        }

    },
    // 3(17)小组
    F2 {
        @Override
        public String getName(int isWhite) {
            return "F2";
        }

        @Override
        public float getVal() {
            return 87.307f;
        }

        // (87.307 + 92.499) / 2 = 89.903, Gb2's lower edge.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E2.getVal());
        }

    },
    /**
     * The band runs 89.903 to 95.249.
     */
    Gb2 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯2" : isWhite == 0 ? "G♭2" : "";
        }

        @Override
        public float getVal() {
            return 92.499f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F2.getVal());
        }
    },
    // 4(18)小组
    G2 {
        @Override
        public String getName(int isWhite) {
            return "G2";
        }

        @Override
        public float getVal() {
            return 97.999f;
        }

        // (97.999 + 103.830) / 2 = 100.9145.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb2.getVal());
        }

    },
    /**
     * The band runs 100.9145 to 106.915.
     */
    Ab2 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯2" : isWhite == 0 ? "A♭2" : "";
        }

        @Override
        public float getVal() {
            return 103.830f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G2.getVal());
        }

    },
    // 5(19)小组
    A2 {
        @Override
        public String getName(int isWhite) {
            return "A2";
        }

        @Override
        public float getVal() {
            return 110.000f;
        }

        // (110 + 116.54) / 2 = 113.27.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab2.getVal());
        }

    },
    /**
     * The band spans 113.27 to 120.005.
     */
    Bb2 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯2" : isWhite == 0 ? "B♭2" : "";
        }

        @Override
        public float getVal() {
            return 116.540f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B2.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A2.getVal());
        }

    },
    // 6(20)小组
    B2 {
        @Override
        public String getName(int isWhite) {
            return "B2";
        }

        @Override
        public float getVal() {
            return 123.470f;
        }

        // At the seam into the next group, (123.47 + 130.81) / 2 = 127.14.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb2.getVal());
        }

    },

    // 4大组======================================

    // 0(21)小组
    C3 {
        @Override
        public String getName(int isWhite) {
            return "C3";
        }

        @Override
        public float getVal() {
            return 130.810f;
        }

        // (130.81 + 138.59) / 2 = 134.7.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db3.getVal());
        }

        // This gives 127.14, the same edge B2 reports.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B2.getVal());
        }

    },
    /**
     * The band runs 134.7 to 142.71.
     */
    Db3 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯3" : isWhite == 0 ? "D♭3" : "";
        }

        @Override
        public float getVal() {
            return 138.590f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C3.getVal());
        }

    },
    // 1(22)小组
    D3 {
        @Override
        public String getName(int isWhite) {
            return "D3";
        }

        // The literal is written with two decimals. 146.83f is the same float as 146.830f, so the
        // band is unaffected.
        @Override
        public float getVal() {
            return 146.83f;
        }

        // (146.83 + 155.56) / 2 = 151.195.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db3.getVal());
        }

    },
    /**
     * The band runs 151.195 to 160.185.
     */
    Eb3 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯3" : isWhite == 0 ? "E♭3" : "";
        }

        @Override
        public float getVal() {
            return 155.56f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D3.getVal());
        }

    },
    // 2(23)小组
    E3 {
        @Override
        public String getName(int isWhite) {
            return "E3";
        }

        @Override
        public float getVal() {
            return 164.810f;
        }

        // (164.81 + 174.61) / 2 = 169.71.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb3.getVal());
        }

    },
    // 3(24)小组
    F3 {
        @Override
        public String getName(int isWhite) {
            return "F3";
        }

        @Override
        public float getVal() {
            return 174.610f;
        }

        // (174.61 + 185) / 2 = 179.805.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E3.getVal());
        }

    },
    /**
     * The band spans 179.805 to 190.5.
     */
    Gb3 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯3" : isWhite == 0 ? "G♭3" : "";
        }

        @Override
        public float getVal() {
            return 185.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F3.getVal());
        }

    },
    // 4(25)小组
    G3 {
        @Override
        public String getName(int isWhite) {
            return "G3";
        }

        @Override
        public float getVal() {
            return 196.000f;
        }

        // (196 + 207.65) / 2 = 201.825.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb3.getVal());
        }

    },
    /**
     * The band runs 201.825 to 213.825.
     */
    Ab3 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯3" : isWhite == 0 ? "A♭3" : "";
        }

        @Override
        public float getVal() {
            return 207.650f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G3.getVal());
        }

    },
    // 5(26)小组
    A3 {
        @Override
        public String getName(int isWhite) {
            return "A3";
        }

        @Override
        public float getVal() {
            return 220.000f;
        }

        // (220 + 233.08) / 2 = 226.54 on top, with 213.825 below.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab3.getVal());
        }

    },
    /**
     * The band runs 226.54 to 240.01.
     */
    Bb3 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯3" : isWhite == 0 ? "B♭3" : "";
        }

        @Override
        public float getVal() {
            return 233.080f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B3.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A3.getVal());
        }

    },
    // 6(27)小组
    B3 {
        @Override
        public String getName(int isWhite) {
            return "B3";
        }

        @Override
        public float getVal() {
            return 246.940f;
        }

        // Across the seam, (246.94 + 261.63) / 2 = 254.285.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb3.getVal());
        }

    },
    // 5大组======================================

    // 0(28)小组
    C4 {
        @Override
        public String getName(int isWhite) {
            return "C4";
        }

        @Override
        public float getVal() {
            return 261.630f;
        }

        // (261.63 + 277.18) / 2 = 269.405 above and 254.285 below.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B3.getVal());
        }

    },
    /**
     * The band covers 269.405 to 285.42.
     */
    Db4 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯4" : isWhite == 0 ? "D♭4" : "";
        }

        @Override
        public float getVal() {
            return 277.180f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C4.getVal());
        }

    },
    // 1(29)小组
    D4 {
        @Override
        public String getName(int isWhite) {
            return "D4";
        }

        @Override
        public float getVal() {
            return 293.660f;
        }

        // (293.66 + 311.13) / 2 = 302.395.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db4.getVal());
        }

    },
    /**
     * The band runs 302.395 to 320.38.
     */
    Eb4 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯4" : isWhite == 0 ? "E♭4" : "";
        }

        @Override
        public float getVal() {
            return 311.130f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D4.getVal());
        }

    },
    // 2(30)小组
    E4 {
        @Override
        public String getName(int isWhite) {
            return "E4";
        }

        @Override
        public float getVal() {
            return 329.630f;
        }

        // (329.63 + 349.23) / 2 = 339.43.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb4.getVal());
        }

    },
    // 3(31)小组
    F4 {
        @Override
        public String getName(int isWhite) {
            return "F4";
        }

        @Override
        public float getVal() {
            return 349.230f;
        }

        // (349.23 + 369.99) / 2 = 359.61.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E4.getVal());
        }

    },
    /**
     * The band runs 359.61 to 380.995.
     */
    Gb4 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯4" : isWhite == 0 ? "G♭4" : "";
        }

        @Override
        public float getVal() {
            return 369.990f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F4.getVal());
        }

    },
    // 4(32)小组
    G4 {
        @Override
        public String getName(int isWhite) {
            return "G4";
        }

        @Override
        public float getVal() {
            return 392.000f;
        }

        // (392 + 415.3) / 2 = 403.65.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb4.getVal());
        }

    },
    /**
     * The band runs 403.65 to 427.65.
     */
    Ab4 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯4" : isWhite == 0 ? "A♭4" : "";
        }

        @Override
        public float getVal() {
            return 415.300f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G4.getVal());
        }

    },
    // 5(33)小组
    A4 {
        @Override
        public String getName(int isWhite) {
            return "A4";
        }

        // This is the only literal here at 440, the common tuning reference. Every other frequency
        // is a fixed literal too, not derived from it at runtime.
        @Override
        public float getVal() {
            return 440.000f;
        }

        // The edge is the arithmetic mean, (440 + 466.16) / 2 = 453.08, not the geometric mean of
        // about 452.89. So in pitch terms each boundary sits slightly nearer the upper note.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb4.getVal());
        }

        // The lower edge is (440 + 415.3) / 2 = 427.65. That leaves 12.35 Hz below 440 and 13.08
        // Hz above it inside A4's band.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab4.getVal());
        }

    },
    /**
     * The band runs 453.08 to 480.02.
     */
    Bb4 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯4" : isWhite == 0 ? "B♭4" : "";
        }

        @Override
        public float getVal() {
            return 466.160f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B4.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A4.getVal());
        }

    },
    // 6(34)小组
    B4 {
        @Override
        public String getName(int isWhite) {
            return "B4";
        }

        @Override
        public float getVal() {
            return 493.880f;
        }

        // At the seam, (493.88 + 523.25) / 2 = 508.565.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb4.getVal());
        }

    },
    // 6大组======================================

    // 0(35)小组
    C5 {
        @Override
        public String getName(int isWhite) {
            return "C5";
        }

        @Override
        public float getVal() {
            return 523.250f;
        }

        // (523.25 + 554.37) / 2 = 538.81.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db5.getVal());
        }

        // This returns 508.565, shared with B4.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B4.getVal());
        }

    },
    /**
     * The band covers 538.81 to 570.85.
     */
    Db5 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯5" : isWhite == 0 ? "D♭5" : "";
        }

        @Override
        public float getVal() {
            return 554.370f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C5.getVal());
        }

    },
    // 1(36)小组
    D5 {
        @Override
        public String getName(int isWhite) {
            return "D5";
        }

        @Override
        public float getVal() {
            return 587.330f;
        }

        // (587.33 + 622.25) / 2 = 604.79.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db5.getVal());
        }

    },
    /**
     * The band runs 604.79 to 640.755.
     */
    Eb5 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯5" : isWhite == 0 ? "E♭5" : "";
        }

        @Override
        public float getVal() {
            return 622.250f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D5.getVal());
        }

    },
    // 2(37)小组
    E5 {
        @Override
        public String getName(int isWhite) {
            return "E5";
        }

        @Override
        public float getVal() {
            return 659.260f;
        }

        // (659.26 + 698.46) / 2 = 678.86.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb5.getVal());
        }

    },
    // 3(38)小组
    F5 {
        @Override
        public String getName(int isWhite) {
            return "F5";
        }

        @Override
        public float getVal() {
            return 698.460f;
        }

        // (698.46 + 739.99) / 2 = 719.225.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E5.getVal());
        }

    },
    /**
     * The band runs 719.225 to 761.99.
     */
    Gb5 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯5" : isWhite == 0 ? "G♭5" : "";
        }

        @Override
        public float getVal() {
            return 739.990f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F5.getVal());
        }

    },
    // 4(39)小组
    G5 {
        @Override
        public String getName(int isWhite) {
            return "G5";
        }

        @Override
        public float getVal() {
            return 783.990f;
        }

        // (783.99 + 830.61) / 2 = 807.3.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb5.getVal());
        }

    },
    /**
     * The band spans 807.3 to 855.305.
     */
    Ab5 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯5" : isWhite == 0 ? "A♭5" : "";
        }

        @Override
        public float getVal() {
            return 830.610f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G5.getVal());
        }

    },
    // 5(40)小组
    A5 {
        @Override
        public String getName(int isWhite) {
            return "A5";
        }

        @Override
        public float getVal() {
            return 880.000f;
        }

        // (880 + 932.33) / 2 = 906.165.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab5.getVal());
        }

    },
    /**
     * The band runs 906.165 to 960.05.
     */
    Bb5 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯5" : isWhite == 0 ? "B♭5" : "";
        }

        @Override
        public float getVal() {
            return 932.330f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B5.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A5.getVal());
        }

    },
    // 6(41)小组
    B5 {
        @Override
        public String getName(int isWhite) {
            return "B5";
        }

        @Override
        public float getVal() {
            return 987.770f;
        }

        // At the seam, (987.77 + 1046.5) / 2 = 1017.135.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb5.getVal());
        }

    },
    // 7大组======================================

    // 0(42)小组
    C6 {
        @Override
        public String getName(int isWhite) {
            return "C6";
        }

        @Override
        public float getVal() {
            return 1046.500f;
        }

        // (1046.5 + 1108.7) / 2 = 1077.6.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db6.getVal());
        }

        // This gives 1017.135, matching B5's upper edge.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B5.getVal());
        }

    },
    /**
     * The band runs 1077.6 to 1141.7.
     */
    Db6 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯6" : isWhite == 0 ? "D♭6" : "";
        }

        @Override
        public float getVal() {
            return 1108.700f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C6.getVal());
        }

    },
    // 1(43)小组
    D6 {
        @Override
        public String getName(int isWhite) {
            return "D6";
        }

        // 1174.70f and 1174.7f are the same float value.
        @Override
        public float getVal() {
            return 1174.70f;
        }

        // (1174.7 + 1244.5) / 2 = 1209.6.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db6.getVal());
        }
    },
    /**
     * The band spans 1209.6 to 1281.5.
     */
    Eb6 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯6" : isWhite == 0 ? "E♭6" : "";
        }

        @Override
        public float getVal() {
            return 1244.500f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D6.getVal());
        }

    },
    // 2(44)小组
    E6 {
        @Override
        public String getName(int isWhite) {
            return "E6";
        }

        @Override
        public float getVal() {
            return 1318.500f;
        }

        // (1318.5 + 1396.9) / 2 = 1357.7.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb6.getVal());
        }

    },
    // 3(45)小组
    F6 {
        @Override
        public String getName(int isWhite) {
            return "F6";
        }

        @Override
        public float getVal() {
            return 1396.900f;
        }

        // (1396.9 + 1480) / 2 = 1438.45.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E6.getVal());
        }

    },
    /**
     * The band runs 1438.45 to 1524.
     */
    Gb6 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯6" : isWhite == 0 ? "G♭6" : "";
        }

        @Override
        public float getVal() {
            return 1480.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F6.getVal());
        }

    },
    // 4(46)小组
    G6 {
        @Override
        public String getName(int isWhite) {
            return "G6";
        }

        @Override
        public float getVal() {
            return 1568.000f;
        }

        // (1568 + 1661.2) / 2 = 1614.6.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb6.getVal());
        }

    },
    /**
     * The band runs 1614.6 to 1710.6.
     */
    Ab6 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯6" : isWhite == 0 ? "A♭6" : "";
        }

        @Override
        public float getVal() {
            return 1661.200f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G6.getVal());
        }

    },
    // 5(47)小组
    A6 {
        @Override
        public String getName(int isWhite) {
            return "A6";
        }

        @Override
        public float getVal() {
            return 1760.000f;
        }

        // (1760 + 1864.7) / 2 = 1812.35.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab6.getVal());
        }

    },
    /**
     * The band spans 1812.35 to 1919.85.
     */
    Bb6 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯6" : isWhite == 0 ? "B♭6" : "";
        }

        @Override
        public float getVal() {
            return 1864.700f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B6.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A6.getVal());
        }

    },
    // 6(48)小组
    B6 {
        @Override
        public String getName(int isWhite) {
            return "B6";
        }

        @Override
        public float getVal() {
            return 1975.000f;
        }

        // At the seam, (1975 + 2093) / 2 = 2034.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb6.getVal());
        }

    },
    // 8大组======================================

    // 0(49)小组
    C7 {
        @Override
        public String getName(int isWhite) {
            return "C7";
        }

        @Override
        public float getVal() {
            return 2093.000f;
        }

        // (2093 + 2217.5) / 2 = 2155.25.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db7.getVal());
        }

        // This returns 2034, shared with B6.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B6.getVal());
        }

    },
    /**
     * The band runs 2155.25 to 2283.4.
     */
    Db7 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯7" : isWhite == 0 ? "D♭7" : "";
        }

        @Override
        public float getVal() {
            return 2217.500f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C7.getVal());
        }
    },
    // 1(50)小组
    D7 {
        @Override
        public String getName(int isWhite) {
            return "D7";
        }

        @Override
        public float getVal() {
            return 2349.300f;
        }

        // (2349.3 + 2489) / 2 = 2419.15.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db7.getVal());
        }

    },
    /**
     * The band runs 2419.15 to 2563.
     */
    Eb7 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯7" : isWhite == 0 ? "E♭7" : "";
        }

        @Override
        public float getVal() {
            return 2489.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D7.getVal());
        }

    },
    // 2(51)小组
    E7 {
        @Override
        public String getName(int isWhite) {
            return "E7";
        }

        @Override
        public float getVal() {
            return 2637.000f;
        }

        // (2637 + 2793.8) / 2 = 2715.4.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb7.getVal());
        }

    },
    // 3(52)小组
    F7 {
        @Override
        public String getName(int isWhite) {
            return "F7";
        }

        @Override
        public float getVal() {
            return 2793.800f;
        }

        // (2793.8 + 2960) / 2 = 2876.9.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E7.getVal());
        }

    },
    /**
     * The band spans 2876.9 to 3048.
     */
    Gb7 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯7" : isWhite == 0 ? "G♭7" : "";
        }

        @Override
        public float getVal() {
            return 2960.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F7.getVal());
        }

    },
    // 4(53)小组
    G7 {
        @Override
        public String getName(int isWhite) {
            return "G7";
        }

        @Override
        public float getVal() {
            return 3136.000f;
        }

        // (3136 + 3322.4) / 2 = 3229.2.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb7.getVal());
        }

    },
    /**
     * The band runs 3229.2 to 3421.2.
     */
    Ab7 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯7" : isWhite == 0 ? "A♭7" : "";
        }

        @Override
        public float getVal() {
            return 3322.400f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G7.getVal());
        }

    },
    // 5(54)小组
    A7 {
        @Override
        public String getName(int isWhite) {
            return "A7";
        }

        @Override
        public float getVal() {
            return 3520.000f;
        }

        // (3520 + 3729.3) / 2 = 3624.65.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab7.getVal());
        }

    },
    /**
     * The band runs 3624.65 to 3840.2.
     */
    Bb7 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯7" : isWhite == 0 ? "B♭7" : "";
        }

        @Override
        public float getVal() {
            return 3729.300f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B7.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A7.getVal());
        }

    },
    // 6(55)小组
    B7 {
        @Override
        public String getName(int isWhite) {
            return "B7";
        }

        @Override
        public float getVal() {
            return 3951.100f;
        }

        // At the seam, (3951.1 + 4186) / 2 = 4068.55.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb7.getVal());
        }

    },
    // 9大组======================================
    // 0(56)小组
    C8 {
        @Override
        public String getName(int isWhite) {
            return "C8";
        }

        @Override
        public float getVal() {
            return 4186.000f;
        }

        // (4186 + 4434.9) / 2 = 4310.45.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db8.getVal());
        }

        // This returns 4068.55, matching B7's upper edge.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B7.getVal());
        }

    },
    /**
     * The band runs 4310.45 to 4566.75, nearly 256 Hz wide, against about 1 Hz for Db0.
     */
    Db8 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯8" : isWhite == 0 ? "D♭8" : "";
        }

        @Override
        public float getVal() {
            return 4434.900f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C8.getVal());
        }

    },
    // 1(57)小组
    D8 {
        @Override
        public String getName(int isWhite) {
            return "D8";
        }

        @Override
        public float getVal() {
            return 4698.600f;
        }

        // (4698.6 + 4978) / 2 = 4838.3.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db8.getVal());
        }

    },
    /**
     * The band spans 4838.3 to 5126.
     */
    Eb8 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯8" : isWhite == 0 ? "E♭8" : "";
        }

        @Override
        public float getVal() {
            return 4978.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D8.getVal());
        }

    },
    // 2(58)小组
    E8 {
        @Override
        public String getName(int isWhite) {
            return "E8";
        }

        @Override
        public float getVal() {
            return 5274.000f;
        }

        // (5274 + 5587.7) / 2 = 5430.85.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb8.getVal());
        }

    },
    // 3(59)小组
    F8 {
        @Override
        public String getName(int isWhite) {
            return "F8";
        }

        @Override
        public float getVal() {
            return 5587.700f;
        }

        // (5587.7 + 5919.9) / 2 = 5753.8.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E8.getVal());
        }

    },
    /**
     * The band runs 5753.8 to 6095.9.
     */
    Gb8 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯8" : isWhite == 0 ? "G♭8" : "";
        }

        @Override
        public float getVal() {
            return 5919.900f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F8.getVal());
        }

    },
    // 4(60)小组
    G8 {
        @Override
        public String getName(int isWhite) {
            return "G8";
        }

        @Override
        public float getVal() {
            return 6271.900f;
        }

        // (6271.9 + 6644.9) / 2 = 6458.4.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb8.getVal());
        }

    },
    /**
     * The band runs 6458.4 to 6842.45.
     */
    Ab8 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯8" : isWhite == 0 ? "A♭8" : "";
        }

        @Override
        public float getVal() {
            return 6644.900f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G8.getVal());
        }

    },
    // 5(61)小组
    A8 {
        @Override
        public String getName(int isWhite) {
            return "A8";
        }

        @Override
        public float getVal() {
            return 7040.000f;
        }

        // (7040 + 7458.6) / 2 = 7249.3.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab8.getVal());
        }

    },
    /**
     * The band spans 7249.3 to 7680.35.
     */
    Bb8 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯8" : isWhite == 0 ? "B♭8" : "";
        }

        @Override
        public float getVal() {
            return 7458.600f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B8.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A8.getVal());
        }

    },
    // 6(62)小组
    B8 {
        @Override
        public String getName(int isWhite) {
            return "B8";
        }

        @Override
        public float getVal() {
            return 7902.100f;
        }

        // At the last seam, (7902.1 + 8372) / 2 = 8137.05.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), C9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb8.getVal());
        }

    },
    // 10大组======================================

    // 0(63)小组
    C9 {
        @Override
        public String getName(int isWhite) {
            return "C9";
        }

        @Override
        public float getVal() {
            return 8372.000f;
        }

        // (8372 + 8869.8) / 2 = 8620.9. From this octave up, values exceed 8192, where adjacent
        // floats are about 0.001 apart, so decimal literals and midpoints are held only to that
        // precision.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Db9.getVal());
        }

        // This returns 8137.05, shared with B8.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), B8.getVal());
        }

    },
    /**
     * The band runs 8620.9 to 9133.55.
     */
    Db9 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "C♯9" : isWhite == 0 ? "D♭9" : "";
        }

        @Override
        public float getVal() {
            return 8869.800f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), D9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), C9.getVal());
        }

    },
    // 1(64)小组
    D9 {
        @Override
        public String getName(int isWhite) {
            return "D9";
        }

        @Override
        public float getVal() {
            return 9397.300f;
        }

        // (9397.3 + 9956.1) / 2 = 9676.7.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Eb9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Db9.getVal());
        }

    },
    /**
     * The band spans 9676.7 to 10252.05.
     */
    Eb9 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "D♯9" : isWhite == 0 ? "E♭9" : "";
        }

        @Override
        public float getVal() {
            return 9956.100f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), E9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), D9.getVal());
        }

    },
    // 2(65)小组
    E9 {
        @Override
        public String getName(int isWhite) {
            return "E9";
        }

        @Override
        public float getVal() {
            return 10548.000f;
        }

        // (10548 + 11175) / 2 = 10861.5.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), F9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Eb9.getVal());
        }

    },
    // 3(66)小组
    F9 {
        @Override
        public String getName(int isWhite) {
            return "F9";
        }

        @Override
        public float getVal() {
            return 11175.000f;
        }

        // (11175 + 11840) / 2 = 11507.5.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Gb9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), E9.getVal());
        }

    },
    /**
     * The band runs 11507.5 to 12192.
     */
    Gb9 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "F♯9" : isWhite == 0 ? "G♭9" : "";
        }

        @Override
        public float getVal() {
            return 11840.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), G9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), F9.getVal());
        }

    },
    // 4(67)小组
    G9 {
        @Override
        public String getName(int isWhite) {
            return "G9";
        }

        @Override
        public float getVal() {
            return 12544.000f;
        }

        // (12544 + 13290) / 2 = 12917.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Ab9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Gb9.getVal());
        }

    },
    /**
     * The band runs 12917 to 13685.
     */
    Ab9 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "G♯9" : isWhite == 0 ? "A♭9" : "";
        }

        @Override
        public float getVal() {
            return 13290.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), A9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), G9.getVal());
        }

    },
    // 5(68)小组
    A9 {
        @Override
        public String getName(int isWhite) {
            return "A9";
        }

        @Override
        public float getVal() {
            return 14080.000f;
        }

        // (14080 + 14917) / 2 = 14498.5.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), Bb9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Ab9.getVal());
        }

    },
    /**
     * The band spans 14498.5 to 15360.5.
     */
    Bb9 {
        @Override
        public String getName(int isWhite) {
            return isWhite == 1 ? "A♯9" : isWhite == 0 ? "B♭9" : "";
        }

        @Override
        public float getVal() {
            return 14917.000f;
        }

        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), B9.getVal());
        }

        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), A9.getVal());
        }

    },
    // 6(69)小组
    B9 {
        @Override
        public String getName(int isWhite) {
            return "B9";
        }

        // This is the largest frequency in the table, so B9's upper edge is the highest any band
        // reaches.
        @Override
        public float getVal() {
            return 15804.000f;
        }

        // No constant follows B9, so Bb9 is reflected upward: 2 × 15804 − 14917 = 16691. The
        // midpoint of 15804 and 16691 is 16247.5, which gives an upper half-band of 443.5, equal
        // to the lower half.
        @Override
        public float getUpRangeVal() {
            return setUpDownVal(getVal(), 2f * getVal() - Bb9.getVal());
        }

        // (15804 + 14917) / 2 = 15360.5, shared with Bb9's upper edge.
        @Override
        public float getDownRangeVal() {
            return setUpDownVal(getVal(), Bb9.getVal());
        }

    },

    /**
     * This semicolon ends the constant list. It is required because member declarations follow the
     * constants.
     */
    ;

    /**
     * Each constant must implement this. Naturals return one string for any input, while
     * accidentals return the sharp spelling for 1, the flat spelling for 0 and an empty string for
     * anything else.
     */
    public abstract String getName(int isWhite);

    /**
     * Returns the constant's centre frequency as a float literal. Changing any tuning means
     * editing the literals, since nothing here derives them.
     */
    public abstract float getVal();

    /**
     * Returns the midpoint toward the next higher constant, which equals that constant's
     * getDownRangeVal in exact arithmetic. B9 instead uses a mirrored neighbour.
     */
    public abstract float getUpRangeVal();

    /**
     * Returns the midpoint toward the next lower constant, which equals that constant's
     * getUpRangeVal in exact arithmetic. C0 instead uses a mirrored neighbour.
     */
    public abstract float getDownRangeVal();

    // midpoint between the two frequencies
    public float setUpDownVal(float dL, float uL) {
        // Nothing is stored despite the name; the value is only returned. In exact arithmetic the
        // result does not depend on argument order: dL 440, uL 466.16 gives 13.08 + 440 = 453.08,
        // and dL 466.16, uL 440 gives −13.08 + 466.16 = 453.08. In float the two orders can differ
        // in the last bit, so edges shared by neighbours may not compare equal with ==.
        return (uL - dL) / 2f + dL;
    }
}
