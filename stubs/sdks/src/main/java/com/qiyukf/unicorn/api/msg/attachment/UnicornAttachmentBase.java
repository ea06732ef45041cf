// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the base of attachments that the SDK parses from a message (such as the app's received product
// cards, given by its CustomProductParser); it keeps the attachment's JSON.
package com.qiyukf.unicorn.api.msg.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

public class UnicornAttachmentBase implements MsgAttachment {
    private final String attach;

    public UnicornAttachmentBase(String attach) {
        this.attach = attach;
    }

    @Override
    public String toJson(boolean send) {
        return attach;
    }
}
