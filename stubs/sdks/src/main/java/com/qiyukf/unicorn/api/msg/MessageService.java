// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// sending and saving messages. There is no chat server: the messages are kept in the local session.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.standin.LocalMessage;
import com.qiyukf.unicorn.standin.LocalSession;

public final class MessageService {
    private MessageService() {
    }

    public static void saveMessageToLocal(IMMessage message, boolean needNotify, boolean needRefresh) {
        LocalSession.keep(message);
    }

    public static void sendProductMessage(ProductDetail productDetail) {
        LocalMessage message = new LocalMessage(MsgTypeEnum.custom, productDetail.toString(), null);
        message.setStatus(MsgStatusEnum.success);
        LocalSession.keep(message);
    }
}
