// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// reads an attachment back from its JSON.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
