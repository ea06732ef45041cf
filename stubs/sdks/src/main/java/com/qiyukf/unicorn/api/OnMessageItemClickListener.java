// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// called with the link of a tapped message.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
