/*
 * Holds sign-in state: continuousDays, an int array signAward and todaySign, plus two int
 * constants, 0 and 1.
 */
package com.raltevik.stumusic.bean;

public class GetSignInfo {
    int continuousDays;
    int[] signAward;
    int todaySign;


    public int getContinuousDays() {
        return continuousDays;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show here too.
     */
    public int[] getSignAward() {
        return signAward;
    }

    public int getTodaySign() {
        return todaySign;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public void setSignAward(int[] signAward) {
        this.signAward = signAward;
    }

    public void setTodaySign(int todaySign) {
        this.todaySign = todaySign;
    }

    public static final int SIGN_FALSE = 0;
    public static final int SIGN_TURE = 1;
}
