// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// makes the view shown above the chat messages.
package com.qiyukf.unicorn.api.customization.page_ad;

import android.content.Context;
import android.view.View;

public interface AdViewProvider {
    View getAdView(Context context);
}
