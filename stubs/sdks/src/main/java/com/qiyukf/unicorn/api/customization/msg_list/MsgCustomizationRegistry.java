// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// which view holder shows the messages of an attachment class in the chat's message list.
package com.qiyukf.unicorn.api.customization.msg_list;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder;
import com.qiyukf.unicorn.standin.LocalSession;

public final class MsgCustomizationRegistry {
    private MsgCustomizationRegistry() {
    }

    public static void registerMessageViewHolder(
            Class<? extends MsgAttachment> attachment, Class<? extends UnicornMessageViewHolder> viewHolder) {
        LocalSession.registerViewHolder(attachment, viewHolder);
    }
}
