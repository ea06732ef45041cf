// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the app's parser of product cards that the staff sends, given in YSFOptions.
package com.qiyukf.unicorn.api.msg.attachment;

public interface CustomProductParser {
    UnicornAttachmentBase parseCustomProduct(String attach);
}
