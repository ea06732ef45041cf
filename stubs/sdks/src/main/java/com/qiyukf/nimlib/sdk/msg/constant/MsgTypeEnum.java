// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// the type of a message; appCustom is the type of the app's own custom attachments.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(0),
    image(1),
    custom(100),
    appCustom(101);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
