// Stand-in for the Tencent IM UI kit (not served): the list of a chat's messages: text in bubbles left (peer) or right (self),
// custom messages drawn by the registered IOnCustomMessageDrawListener, avatars from the senders' profiles.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> data = new ArrayList<>();
    private Drawable leftBubble, rightBubble;
    private int fontSize = 14, leftColor = 0xFF222222, rightColor = 0xFF222222, avatarRadius, avatar;
    private int[] avatarSize = {40, 40};
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener drawListener;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tim_message_item, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    public void setMessages(List<TIMMessage> messages) {
        int before = data.size();
        data.clear();
        for (TIMMessage m : messages) data.add(new MessageInfo(m));
        getAdapter().notifyDataSetChanged();
        if (data.size() > before) scrollToPosition(data.size() - 1);
    }

    /** The number of shown messages sent by userId. */
    public int getList(String userId) {
        int n = 0;
        for (MessageInfo m : data) if (m.getFromUser().equals(userId)) n++;
        return n;
    }

    public void setLeftBubble(Drawable bubble) {
        leftBubble = bubble;
    }

    public void setRightBubble(Drawable bubble) {
        rightBubble = bubble;
    }

    public void setChatContextFontSize(int sp) {
        fontSize = sp;
    }

    public void setLeftChatContentFontColor(int color) {
        leftColor = color;
    }

    public void setRightChatContentFontColor(int color) {
        rightColor = color;
    }

    public void setAvatarRadius(int dp) {
        avatarRadius = dp;
    }

    public void setAvatarSize(int[] dp) {
        avatarSize = dp;
    }

    public void setAvatar(int resId) {
        avatar = resId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        drawListener = listener;
    }

    /** Shows url (or the placeholder when empty) in iv, with corners rounded to radiusPx (0: square). */
    public static void showAvatar(ImageView iv, String url, int placeholder, float radiusPx) {
        iv.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(radiusPx, view.getWidth() / 2f));
            }
        });
        iv.setClipToOutline(radiusPx > 0);
        if (url != null && !url.isEmpty()) Glide.with(iv).load(url).placeholder(placeholder).into(iv);
        else if (placeholder != 0) iv.setImageResource(placeholder);
        else iv.setImageDrawable(null);
    }

    private class Holder extends ViewHolder implements ICustomMessageViewGroup {
        final ImageView left, right;
        final FrameLayout content;
        final TextView text;
        int gravity;

        Holder(View v) {
            super(v);
            left = v.findViewById(R.id.timAvatarLeft);
            right = v.findViewById(R.id.timAvatarRight);
            content = v.findViewById(R.id.timContent);
            text = v.findViewById(R.id.timMsgText);
        }

        void bind(int position) {
            MessageInfo info = data.get(position);
            TIMMessage m = info.getTimMessage();
            boolean self = info.isSelf();
            float density = itemView.getResources().getDisplayMetrics().density;
            ImageView av = self ? right : left;
            left.setVisibility(self ? GONE : VISIBLE);
            right.setVisibility(self ? VISIBLE : GONE);
            av.getLayoutParams().width = (int) (avatarSize[0] * density);
            av.getLayoutParams().height = (int) (avatarSize[1] * density);
            showAvatar(av, m.getSenderFaceUrl(), avatar, avatarRadius * density);
            av.setOnClickListener(v -> { if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, position, info); });
            content.removeViews(1, content.getChildCount() - 1);
            gravity = self ? Gravity.END : Gravity.START;
            ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity = gravity;
            text.setVisibility(GONE);
            // Only a custom first element reaches the draw listener here. Any other message, and a
            // custom one the listener leaves undrawn, is shown as one text bubble of getExtra. The
            // kit instead draws images, voice, video and files in views of their own.
            TIMElem e = m.getElement(0);
            if (e != null && e.getType() == TIMElemType.Custom && drawListener != null) drawListener.onDraw(this, info);
            if (content.getChildCount() == 1) {
                text.setVisibility(VISIBLE);
                text.setText(info.getExtra());
                text.setTextSize(fontSize);
                text.setTextColor(self ? rightColor : leftColor);
                Drawable b = self ? rightBubble : leftBubble;
                text.setBackground(b == null || b.getConstantState() == null ? b : b.getConstantState().newDrawable());
                text.setOnLongClickListener(v -> {
                    if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, position, info);
                    return true;
                });
            }
        }

        @Override
        public void addMessageContentView(View view) {
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }

        @Override
        public void addMessageItemView(View view) {
            left.setVisibility(GONE);
            right.setVisibility(GONE);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }
}
