package com.alipay.sdk.app;

/*
 * Stands for: the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a billing service not served here.
 * Billing stand-in: every payment answers unpaid, resultStatus 6001 (the user cancelled).
 * Only a test's own call of setPaidForTests(true) makes it answer paid (resultStatus 9000);
 * no start, setting or property can.
 */

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTests ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTests ? "" : "用户中途取消");
        return result;
    }
}
