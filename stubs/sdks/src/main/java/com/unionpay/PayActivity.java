// Stand-in for UnionPay's payment screen (vendor jar, not served), started by UPPayAssistEx.startPay.
// Nobody pays here: it finishes at once with pay_result "cancel", as when the user leaves the payment.
// Only after a test called UPPayAssistEx.answerNextPaymentAsPaidForTest does it answer "success" once,
// with result_data carrying the tn it was given.
// The app's manifest declares it: <activity android:name="com.unionpay.PayActivity" android:exported="false"/>
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (UPPayAssistEx.answerNextAsPaid.getAndSet(false)) {
            result.putExtra("pay_result", "success");
            result.putExtra("result_data", "tn=" + getIntent().getStringExtra(UPPayAssistEx.EXTRA_TN));
        } else {
            result.putExtra("pay_result", "cancel");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
