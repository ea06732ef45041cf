// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the icons of the input panel.
package com.qiyukf.unicorn.api.customization.input;

public class InputPanelOptions {
    public int voiceIconResId;
    public int photoIconResId;
    public int emojiIconResId;
}
