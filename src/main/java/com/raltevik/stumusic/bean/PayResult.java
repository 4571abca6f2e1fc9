/*
 * Parses a pay result string of the form key={value};key={value} into resultStatus, result and
 * memo. A null input, or a key that is absent, leaves the matching field null. If a key appears
 * twice, the last value wins.
 */
package com.raltevik.stumusic.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝 PayTask.pay 的返回：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    /**
     * Lazy values must be followed by ;word={ or the end, so a value may contain braces. E.g.
     * "resultStatus={9000};result={};memo={ok}" gives "9000", "" and "ok".
     */
    private static final Pattern ITEM = Pattern.compile("(resultStatus|result|memo)=\\{(.*?)\\}(?=;\\w+=\\{|$)");

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = ITEM.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            } else {
                memo = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
