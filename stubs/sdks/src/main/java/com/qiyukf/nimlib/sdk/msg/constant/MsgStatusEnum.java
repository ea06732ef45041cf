// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// the status of a message.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    success
}
