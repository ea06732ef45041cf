// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the chat screen. It shows the ad view of the options' IMPageViewConfig above the session's messages,
// oldest first: a message whose attachment has a registered view holder is shown by that holder
// (tapping it calls the holder's onItemClick), any other message as its text. The list follows the
// messages that are sent or saved while it is shown. Below it, a field and a Send button: a sent text is
// kept in the local session as the user's message; nothing goes to a server.
package com.qiyukf.unicorn.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder;
import com.qiyukf.unicorn.standin.LocalMessage;
import com.qiyukf.unicorn.standin.LocalSession;

public class ServiceMessageFragment extends Fragment {
    private LinearLayout messageList;
    private final Runnable onMessagesChanged = () -> {
        LinearLayout list = messageList;
        if (list != null) {
            list.post(this::showMessages);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        YSFOptions options = LocalSession.options();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        if (options != null && options.imPageViewConfig != null && options.imPageViewConfig.adViewProvider != null) {
            View adView = options.imPageViewConfig.adViewProvider.getAdView(context);
            if (adView != null) {
                page.addView(adView);
            }
        }
        if (options != null && options.uiCustomization != null) {
            page.setBackgroundColor(options.uiCustomization.msgBackgroundColor);
        }
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        page.addView(inputBar(context));
        return page;
    }

    private View inputBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        EditText input = new EditText(context);
        input.setHint("Type a message");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                LocalMessage message = new LocalMessage(MsgTypeEnum.text, text, null);
                message.setStatus(MsgStatusEnum.success);
                LocalSession.keep(message);
                input.setText("");
            }
        });
        bar.addView(send);
        return bar;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalSession.addMessageObserver(onMessagesChanged);
        showMessages();
    }

    @Override
    public void onStop() {
        LocalSession.removeMessageObserver(onMessagesChanged);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        messageList = null;
        super.onDestroyView();
    }

    private void showMessages() {
        if (messageList == null) {
            return;
        }
        messageList.removeAllViews();
        for (IMMessage message : LocalSession.messages()) {
            messageList.addView(messageView(message));
        }
    }

    // Every kept message was sent by the user, so it stands on the right (end) side.
    private View messageView(IMMessage message) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        Class<? extends UnicornMessageViewHolder> holderClass = message.getAttachment() == null
                ? null : LocalSession.viewHolderFor(message.getAttachment().getClass());
        View view;
        if (holderClass != null) {
            UnicornMessageViewHolder holder;
            try {
                holder = holderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("View holder " + holderClass.getName() + " cannot be created", e);
            }
            view = holder.createView(messageList, message);
            if (holder.isMiddleItem()) {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else if (holder.rightBackground() != 0) {
                view.setBackgroundResource(holder.rightBackground());
            }
            view.setOnClickListener(v -> holder.onItemClick());
        } else {
            TextView text = new TextView(requireContext());
            text.setText(message.getContent());
            UICustomization ui = LocalSession.options() == null ? null : LocalSession.options().uiCustomization;
            if (ui != null) {
                if (ui.textMsgSize > 0) {
                    text.setTextSize(ui.textMsgSize);
                }
                text.setTextColor(ui.textMsgColorRight);
                if (ui.msgItemBackgroundRight != 0) {
                    text.setBackgroundResource(ui.msgItemBackgroundRight);
                }
            }
            view = text;
        }
        view.setLayoutParams(params);
        return view;
    }
}
