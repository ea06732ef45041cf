// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the base of the app's view holders of custom messages: it inflates the holder's layout, lets the
// holder find its views and binds the message.
package com.qiyukf.unicorn.api.customization.msg_list.baseviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class UnicornMessageViewHolder {
    private View view;

    public abstract int getViewHolderResId();

    public abstract void inflateFindView();

    public abstract void bindContentView(IMMessage message, Context context);

    public boolean isMiddleItem() {
        return false;
    }

    public int leftBackground() {
        return 0;
    }

    public int rightBackground() {
        return 0;
    }

    public boolean showAvatar() {
        return true;
    }

    public void onItemClick() {
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /** Used by the stand-in's message list (ServiceMessageFragment): the bound view of one message. */
    public final View createView(ViewGroup parent, IMMessage message) {
        view = LayoutInflater.from(parent.getContext()).inflate(getViewHolderResId(), parent, false);
        inflateFindView();
        bindContentView(message, parent.getContext());
        return view;
    }
}
