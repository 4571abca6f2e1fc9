/*
 * Serializable record of a promotion's id, name, rate and scale, all private strings reached only
 * through plain getters and setters.
 */
package com.raltevik.stumusic.bean;

import java.io.Serializable;

public class PromotionInfo implements Serializable{
    private String promotionId;
    private String promotionName;
    /**
     * Rate and scale are kept as text, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String rate;
    private String scale;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
