// Stand-in for UnionPay's UPPayAssistEx (vendor jar, not served). startPay opens the stand-in payment
// screen (com.unionpay.PayActivity) for a result; nobody pays there: it finishes at once with
// pay_result "cancel", as when the user leaves the payment, so the calling activity gets that result
// in onActivityResult. Only a test's own call of answerNextPaymentAsPaidForTest makes it answer
// "success" once.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UPPayAssistEx {
    static final String EXTRA_TN = "tn";
    static final int REQUEST_CODE = 10;
    static final AtomicBoolean answerNextAsPaid = new AtomicBoolean(false);

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra(EXTRA_TN, orderInfo), REQUEST_CODE);
        return 0;
    }

    /** Test use only: the next payment screen answers "success" for its tn instead of "cancel". */
    public static void answerNextPaymentAsPaidForTest() {
        answerNextAsPaid.set(true);
    }
}
