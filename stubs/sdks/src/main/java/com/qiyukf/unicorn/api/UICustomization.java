// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the look of the chat screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBackBtnIconResId;
    public int msgBackgroundColor;
    public float textMsgSize;
    public String rightAvatar;
    public int textMsgColorRight;
    public int hyperLinkColorRight;
    public int msgItemBackgroundRight;
    public int robotBtnBack;
    public String leftAvatar;
    public int textMsgColorLeft;
    public int hyperLinkColorLeft;
    public float tipsTextSize;
    public int buttonBackgroundColorList;
    public int buttonTextColor;
    public int msgListViewDividerHeight;
    public int inputTextColor;
    public int inputUpBtnBack;
    public boolean hideKeyboardOnEnterConsult;
    public boolean hideAudio;
    public boolean hideAudioWithRobot;
}
