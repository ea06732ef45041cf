// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the attachment of a rich-text message from the staff; its content is HTML. (The app's code names
// the SDK's obfuscated form of this class, com.qiyukf.unicorn.h.a.d.z with content h().)
package com.qiyukf.unicorn.api.msg.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextAttachment implements MsgAttachment {
    private final String content;

    public RichTextAttachment(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("content", content).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
