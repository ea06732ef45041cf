// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// receives an image that a UnicornImageLoader loaded.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);
}
