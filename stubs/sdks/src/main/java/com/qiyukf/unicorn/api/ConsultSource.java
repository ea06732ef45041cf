// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// where a chat was opened from, and how it is routed (robot first, VIP level, robot, FAQ group).
package com.qiyukf.unicorn.api;

public class ConsultSource {
    private final String uri;
    private final String title;
    private final String custom;
    public boolean robotFirst;
    public int vipLevel;
    public long robotId;
    public String robotWelcomeMsgId;
    public long faqGroupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
