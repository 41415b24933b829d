package com.allano.chori.android.wxapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's payV2 answer: resultStatus ("9000" paid), result (the signed order result that the
 * server must verify) and memo (the message for the user).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    /**
     * The text shown to the user: the memo, or the status code when the memo is empty.
     */
    @Override
    public String toString() {
        return TextUtils.isEmpty(memo) ? "resultStatus=" + resultStatus : memo;
    }
}
