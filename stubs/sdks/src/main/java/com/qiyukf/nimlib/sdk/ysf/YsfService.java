// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// the customer-service message service, where the app registers the parser of its custom attachments.
package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public interface YsfService {
    void registerAttachmentParser(int msgType, MsgAttachmentParser parser);
}
