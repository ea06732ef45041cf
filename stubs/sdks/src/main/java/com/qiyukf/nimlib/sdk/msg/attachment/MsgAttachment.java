// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// the attachment of a custom message, written as JSON.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
