// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// a product (or order) card sent into the chat with MessageService.sendProductMessage.
package com.qiyukf.unicorn.api;

public class ProductDetail {
    private String title;
    private String desc;
    private String note;
    private String picture;
    private String url;
    private int show;

    private ProductDetail() {
    }

    /** The text the stand-in's message list shows for the card: title, description and note. */
    @Override
    public String toString() {
        return title + "\n" + desc + "\n" + note;
    }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
