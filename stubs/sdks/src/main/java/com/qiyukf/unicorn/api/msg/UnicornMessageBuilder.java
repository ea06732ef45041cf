// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// builds messages, and tells the current session.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.standin.LocalMessage;
import com.qiyukf.unicorn.standin.LocalSession;

public final class UnicornMessageBuilder {
    private UnicornMessageBuilder() {
    }

    public static IMMessage buildAppCustomMessage(MsgAttachment attachment) {
        return new LocalMessage(MsgTypeEnum.appCustom, "", attachment);
    }

    public static long getSessionId() {
        return LocalSession.sessionId();
    }
}
