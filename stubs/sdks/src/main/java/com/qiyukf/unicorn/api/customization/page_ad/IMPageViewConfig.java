// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// extra views of the chat screen: the ad view shown above the messages.
package com.qiyukf.unicorn.api.customization.page_ad;

public class IMPageViewConfig {
    public AdViewProvider adViewProvider;
}
