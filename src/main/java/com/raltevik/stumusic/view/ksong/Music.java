/*
 * Holds a fixed table of 31 constants, declared from the highest values to the lowest, each
 * reporting a position number, a central value, a lower and upper bound around it, and the
 * constants on either side. Each constant's getUpVal equals the getDownVal of the one declared
 * before it, so the bounds tile one unbroken range from 58 to 1246 without gaps or overlaps.
 * getDownMusic moves one step later in declaration order and getUpMusic one step earlier; at the
 * two ends they return the constant itself, so repeated stepping stops at d3 or B1 instead of
 * running off the table.
 */
package com.raltevik.stumusic.view.ksong;

/**
 * Every constant overrides all six abstract methods with literal returns, so inserting a constant
 * means picking bounds that meet both neighbours' bounds and re-pointing those neighbours'
 * getUpMusic and getDownMusic to it.
 */
public enum Music {
    /**
     * Top of the table: nothing is declared before d3, so its getUpVal of 1246 is the upper end of
     * the whole range and is shared with no other constant.
     */
    d3 {
        @Override
        public int getName() {
            return 1;
        }

        @Override
        public Music getDownMusic() {
            return c3;
        }

        @Override
        public Music getUpMusic() {
            // Returning itself rather than a higher constant means a caller stepping up from d3
            // stays on d3 however often it steps.
            return d3;
        }

        @Override
        public int getDownVal() {
            // 1109 is also c3's getUpVal, so d3's band begins exactly where c3's ends.
            return 1109;
        }

        @Override
        public int getVal() {
            // getVal is not the midpoint of its bounds: 1175 sits 66 above 1109 and 71 below 1246.
            return 1175;
        }

        @Override
        public int getUpVal() {
            return 1246;
        }
    },

    /**
     * c3 spans 1020 to 1109, 89 wide, with getVal 1050 lying 30 above the lower bound and 59 below
     * the upper.
     */
    c3 {
        @Override
        public int getName() {
            return 2;
        }

        @Override
        public Music getDownMusic() {
            return b2;
        }

        @Override
        public Music getUpMusic() {
            return d3;
        }

        @Override
        public int getDownVal() {
            return 1020;
        }

        @Override
        public int getVal() {
            return 1050;
        }

        @Override
        public int getUpVal() {
            return 1109;
        }
    },

    /**
     * Stepping down from b2 reaches a2 and stepping up reaches c3; the linking bounds match in
     * both directions, 933 with a2's getUpVal and 1020 with c3's getDownVal.
     */
    b2 {
        @Override
        public int getName() {
            return 3;
        }

        @Override
        public Music getDownMusic() {
            return a2;
        }

        @Override
        public Music getUpMusic() {
            return c3;
        }

        @Override
        public int getDownVal() {
            return 933;
        }

        @Override
        public int getVal() {
            return 990;
        }

        @Override
        public int getUpVal() {
            return 1020;
        }
    },


    /**
     * a2's getVal 880 is exactly twice a1's 440, and the two sit seven constants apart.
     */
    a2 {
        @Override
        public int getName() {
            return 4;
        }

        @Override
        public Music getDownMusic() {
            return g2;
        }

        @Override
        public Music getUpMusic() {
            return b2;
        }

        @Override
        public int getDownVal() {
            return 830;
        }

        @Override
        public int getVal() {
            return 880;
        }

        @Override
        public int getUpVal() {
            return 933;
        }
    },


    g2 {
        @Override
        public int getName() {
            return 5;
        }

        @Override
        public Music getDownMusic() {
            return f2;
        }

        @Override
        public Music getUpMusic() {
            return a2;
        }

        @Override
        public int getDownVal() {
            return 740;
        }

        @Override
        public int getVal() {
            return 783;
        }

        @Override
        public int getUpVal() {
            return 830;
        }
    },


    /**
     * f2's band of 679 to 740 is lopsided: getVal 698 is 19 above the lower bound and 42 below the
     * upper.
     */
    f2 {
        @Override
        public int getName() {
            return 6;
        }

        @Override
        public Music getDownMusic() {
            return e2;
        }

        @Override
        public Music getUpMusic() {
            return g2;
        }

        @Override
        public int getDownVal() {
            return 679;
        }

        @Override
        public int getVal() {
            return 698;
        }

        @Override
        public int getUpVal() {
            return 740;
        }
    },


    e2 {
        @Override
        public int getName() {
            return 7;
        }

        @Override
        public Music getDownMusic() {
            return d2;
        }

        @Override
        public Music getUpMusic() {
            return f2;
        }

        @Override
        public int getDownVal() {
            return 621;
        }

        @Override
        public int getVal() {
            return 660;
        }

        @Override
        public int getUpVal() {
            return 679;
        }
    },


    d2 {
        @Override
        public int getName() {
            return 8;
        }

        @Override
        public Music getDownMusic() {
            return c2;
        }

        @Override
        public Music getUpMusic() {
            return e2;
        }

        @Override
        public int getDownVal() {
            return 564;
        }

        @Override
        public int getVal() {
            return 587;
        }

        @Override
        public int getUpVal() {
            return 621;
        }
    },


    /**
     * getVal roughly doubles from one c-named constant to the next going up the table: C 65, c
     * 130, c1 261, c2 523, c3 1050.
     */
    c2 {
        @Override
        public int getName() {
            return 9;
        }

        @Override
        public Music getDownMusic() {
            return b1;
        }

        @Override
        public Music getUpMusic() {
            return d2;
        }

        @Override
        public int getDownVal() {
            return 508;
        }

        @Override
        public int getVal() {
            return 523;
        }

        @Override
        public int getUpVal() {
            return 564;
        }
    },


    b1 {
        @Override
        public int getName() {
            return 10;
        }

        @Override
        public Music getDownMusic() {
            return a1;
        }

        @Override
        public Music getUpMusic() {
            return c2;
        }

        @Override
        public int getDownVal() {
            return 466;
        }

        @Override
        public int getVal() {
            return 493;
        }

        @Override
        public int getUpVal() {
            return 508;
        }
    },


    /**
     * Worked case: a value of 450 is above a1's getDownVal 415 and below its getUpVal 466, and
     * since bands do not overlap, no other constant's bounds enclose it; one step up gives b1,
     * whose band starts at 466.
     */
    a1 {
        @Override
        public int getName() {
            // getName counts declaration position from 1: a1 is the eleventh constant, so it
            // returns 11, and throughout this table getName equals ordinal() + 1.
            return 11;
        }

        @Override
        public Music getDownMusic() {
            return g1;
        }

        @Override
        public Music getUpMusic() {
            return b1;
        }

        @Override
        public int getDownVal() {
            return 415;
        }

        @Override
        public int getVal() {
            return 440;
        }

        @Override
        public int getUpVal() {
            return 466;
        }
    },


    /**
     * g1's band of 370 to 415 hands off to f1 below at 370 and to a1 above at 415.
     */
    g1 {
        @Override
        public int getName() {
            return 12;
        }

        @Override
        public Music getDownMusic() {
            return f1;
        }

        @Override
        public Music getUpMusic() {
            return a1;
        }

        @Override
        public int getDownVal() {
            return 370;
        }

        @Override
        public int getVal() {
            return 391;
        }

        @Override
        public int getUpVal() {
            return 415;
        }
    },


    f1 {
        @Override
        public int getName() {
            return 13;
        }

        @Override
        public Music getDownMusic() {
            return e1;
        }

        @Override
        public Music getUpMusic() {
            return g1;
        }

        @Override
        public int getDownVal() {
            return 339;
        }

        @Override
        public int getVal() {
            return 349;
        }

        @Override
        public int getUpVal() {
            return 370;
        }
    },


    e1 {
        @Override
        public int getName() {
            return 14;
        }

        @Override
        public Music getDownMusic() {
            return d1;
        }

        @Override
        public Music getUpMusic() {
            return f1;
        }

        @Override
        public int getDownVal() {
            return 311;
        }

        @Override
        public int getVal() {
            return 329;
        }

        @Override
        public int getUpVal() {
            return 339;
        }
    },


    /**
     * d1's getVal 293 sits 16 above 277 and 18 below 311, near the centre of its band.
     */
    d1 {
        @Override
        public int getName() {
            return 15;
        }

        @Override
        public Music getDownMusic() {
            return c1;
        }

        @Override
        public Music getUpMusic() {
            return e1;
        }

        @Override
        public int getDownVal() {
            return 277;
        }

        @Override
        public int getVal() {
            return 293;
        }

        @Override
        public int getUpVal() {
            return 311;
        }
    },


    /**
     * Stepping down from c1 reaches b, and from there the names drop their digits before switching
     * to capitals below c.
     */
    c1 {
        @Override
        public int getName() {
            return 16;
        }

        @Override
        public Music getDownMusic() {
            return b;
        }

        @Override
        public Music getUpMusic() {
            return d1;
        }

        @Override
        public int getDownVal() {
            return 254;
        }

        @Override
        public int getVal() {
            return 261;
        }

        @Override
        public int getUpVal() {
            return 277;
        }
    },


    /**
     * b (17) and B (24) are separate constants, as are a and A, g and G, and so on down to c and
     * C; Java names are case-sensitive, so a lookup such as valueOf must match case exactly.
     */
    b {
        @Override
        public int getName() {
            return 17;
        }

        @Override
        public Music getDownMusic() {
            return a;
        }

        @Override
        public Music getUpMusic() {
            return c1;
        }

        @Override
        public int getDownVal() {
            return 234;
        }

        @Override
        public int getVal() {
            return 246;
        }

        @Override
        public int getUpVal() {
            return 254;
        }
    },


    a {
        @Override
        public int getName() {
            return 18;
        }

        @Override
        public Music getDownMusic() {
            return g;
        }

        @Override
        public Music getUpMusic() {
            return b;
        }

        @Override
        public int getDownVal() {
            return 207;
        }

        @Override
        public int getVal() {
            return 220;
        }

        @Override
        public int getUpVal() {
            return 234;
        }
    },


    /**
     * g at position 19 links down to f and up to a; its bounds 185 and 207 are f's getUpVal and
     * a's getDownVal.
     */
    g {
        @Override
        public int getName() {
            return 19;
        }

        @Override
        public Music getDownMusic() {
            return f;
        }

        @Override
        public Music getUpMusic() {
            return a;
        }

        @Override
        public int getDownVal() {
            return 185;
        }

        @Override
        public int getVal() {
            return 195;
        }

        @Override
        public int getUpVal() {
            return 207;
        }
    },


    f {
        @Override
        public int getName() {
            return 20;
        }

        @Override
        public Music getDownMusic() {
            return e;
        }

        @Override
        public Music getUpMusic() {
            return g;
        }

        @Override
        public int getDownVal() {
            return 169;
        }

        @Override
        public int getVal() {
            return 174;
        }

        @Override
        public int getUpVal() {
            return 185;
        }
    },


    /**
     * Bands narrow as values fall: e spans 155 to 169, 14 wide, while c3 near the top spans 89.
     */
    e {
        @Override
        public int getName() {
            return 21;
        }

        @Override
        public Music getDownMusic() {
            return d;
        }

        @Override
        public Music getUpMusic() {
            return f;
        }

        @Override
        public int getDownVal() {
            return 155;
        }

        @Override
        public int getVal() {
            return 164;
        }

        @Override
        public int getUpVal() {
            return 169;
        }
    },


    d {
        @Override
        public int getName() {
            return 22;
        }

        @Override
        public Music getDownMusic() {
            return c;
        }

        @Override
        public Music getUpMusic() {
            return e;
        }

        @Override
        public int getDownVal() {
            return 139;
        }

        @Override
        public int getVal() {
            return 146;
        }

        @Override
        public int getUpVal() {
            return 155;
        }
    },


    /**
     * c is the last lowercase constant; its getDownMusic leads to B, so stepping down crosses from
     * lowercase names to capitals here.
     */
    c {
        @Override
        public int getName() {
            return 23;
        }

        @Override
        public Music getDownMusic() {
            return B;
        }

        @Override
        public Music getUpMusic() {
            return d;
        }

        @Override
        public int getDownVal() {
            return 127;
        }

        @Override
        public int getVal() {
            return 130;
        }

        @Override
        public int getUpVal() {
            return 139;
        }
    },


    /**
     * B comes after c and before A, both in declaration order and in the step links, so the
     * capitals run B, A, G, F, E, D, C, then B1.
     */
    B {
        @Override
        public int getName() {
            return 24;
        }

        @Override
        public Music getDownMusic() {
            return A;
        }

        @Override
        public Music getUpMusic() {
            return c;
        }

        @Override
        public int getDownVal() {
            return 116;
        }

        @Override
        public int getVal() {
            return 123;
        }

        @Override
        public int getUpVal() {
            return 127;
        }
    },


    A {
        @Override
        public int getName() {
            return 25;
        }

        @Override
        public Music getDownMusic() {
            return G;
        }

        @Override
        public Music getUpMusic() {
            return B;
        }

        @Override
        public int getDownVal() {
            return 103;
        }

        @Override
        public int getVal() {
            return 109;
        }

        @Override
        public int getUpVal() {
            return 116;
        }
    },

    G {
        @Override
        public int getName() {
            return 26;
        }

        @Override
        public Music getDownMusic() {
            return F;
        }

        @Override
        public Music getUpMusic() {
            return A;
        }

        @Override
        public int getDownVal() {
            return 92;
        }

        @Override
        public int getVal() {
            return 98;
        }

        @Override
        public int getUpVal() {
            return 103;
        }
    },

    /**
     * F's band of 85 to 92 puts getVal 87 only 2 above the lower bound.
     */
    F {
        @Override
        public int getName() {
            return 27;
        }

        @Override
        public Music getDownMusic() {
            return E;
        }

        @Override
        public Music getUpMusic() {
            return G;
        }

        @Override
        public int getDownVal() {
            return 85;
        }

        @Override
        public int getVal() {
            return 87;
        }

        @Override
        public int getUpVal() {
            return 92;
        }
    },

    E {
        @Override
        public int getName() {
            return 28;
        }

        @Override
        public Music getDownMusic() {
            return D;
        }

        @Override
        public Music getUpMusic() {
            return F;
        }

        @Override
        public int getDownVal() {
            return 78;
        }

        @Override
        public int getVal() {
            return 82;
        }

        @Override
        public int getUpVal() {
            return 85;
        }
    },

    D {
        @Override
        public int getName() {
            return 29;
        }

        @Override
        public Music getDownMusic() {
            return C;
        }

        @Override
        public Music getUpMusic() {
            return E;
        }

        @Override
        public int getDownVal() {
            return 69;
        }

        @Override
        public int getVal() {
            return 73;
        }

        @Override
        public int getUpVal() {
            return 78;
        }
    },

    /**
     * C links down to B1, the only constant declared after it.
     */
    C {
        @Override
        public int getName() {
            return 30;
        }

        @Override
        public Music getDownMusic() {
            return B1;
        }

        @Override
        public Music getUpMusic() {
            return D;
        }

        @Override
        public int getDownVal() {
            return 63;
        }

        @Override
        public int getVal() {
            return 65;
        }

        @Override
        public int getUpVal() {
            return 69;
        }
    },

    /**
     * Bottom of the table: 58 is the lowest bound anywhere, and no constant is declared after B1
     * to share it.
     */
    B1 {
        @Override
        public int getName() {
            return 31;
        }

        @Override
        public Music getDownMusic() {
            // Stepping down from B1 stays on B1; together with d3's getUpMusic, these are the only
            // two places where a step returns its own constant.
            return B1;
        }

        @Override
        public Music getUpMusic() {
            return C;
        }

        @Override
        public int getDownVal() {
            return 58;
        }

        @Override
        public int getVal() {
            return 61;
        }

        @Override
        public int getUpVal() {
            return 63;
        }
    };

    /**
     * Returns the 1-based declaration position as a number, not a text name.
     */
    public abstract int getName();

    /**
     * Neighbour with the next-lower band; B1 returns itself.
     */
    public abstract Music getDownMusic();

    /**
     * Neighbour with the next-higher band; d3 returns itself.
     */
    public abstract Music getUpMusic();

    /**
     * Lower bound of the band; it equals getDownMusic().getUpVal() for every constant except B1,
     * whose 58 differs from its own getUpVal of 63.
     */
    public abstract int getDownVal();

    /**
     * Lies strictly between getDownVal and getUpVal for every constant but is not the midpoint;
     * for example, c1 returns 261 within 254 to 277.
     */
    public abstract int getVal();

    /**
     * Upper bound of the band; it equals getUpMusic().getDownVal() for every constant except d3.
     */
    public abstract int getUpVal();
}
