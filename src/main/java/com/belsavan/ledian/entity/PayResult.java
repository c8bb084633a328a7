/*
 * Read-only holder for a payment result map; three string entries are copied out at construction,
 * and there are no setters.
 */
package com.belsavan.ledian.entity;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 构造
 */
public class PayResult {
    private String resultStatus; // 9000 --支付成功
    private String result;
    private String memo;

    /**
     * Keys missing from the map leave the matching field null; a null map throws
     * NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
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

    public String getMemo() {
        return memo;
    }
}
