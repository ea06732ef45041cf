// Stand-in for the Qiyu (七鱼) customer-service SDK's bundled nimlib (com.qiyukf.unicorn:unicorn, not served):
// the status bar notification settings given in YSFOptions (the stand-in posts no notifications).
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
