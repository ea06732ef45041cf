// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// session events sent by the app.
package com.qiyukf.unicorn.api.event;

import com.qiyukf.unicorn.standin.LocalSession;

public final class EventService {
    private EventService() {
    }

    /** Ends the chat session with this id; the next message starts a new session. */
    public static void closeSession(long sessionId, String message) {
        LocalSession.closeSession(sessionId);
    }
}
