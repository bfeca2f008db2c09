// Stand-in for the Tencent IM UI kit (not served): the list of conversations (avatar, name, last message, time, unread count).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversationListLayout extends RecyclerView {
    private final ListAdapter adapter = new ListAdapter();

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    @NonNull
    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.click = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        adapter.longClick = listener;
    }

    public void setItemTopTextSize(int sp) {
        adapter.topSize = sp;
        adapter.notifyDataSetChanged();
    }

    public void setItemBottomTextSize(int sp) {
        adapter.bottomSize = sp;
        adapter.notifyDataSetChanged();
    }

    public void setItemDateTextSize(int sp) {
        adapter.dateSize = sp;
        adapter.notifyDataSetChanged();
    }

    public void enableItemRoundIcon(boolean round) {
        adapter.round = round;
        adapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    public static class ListAdapter extends RecyclerView.Adapter<ViewHolder> {
        OnItemClickListener click;
        OnItemLongClickListener longClick;
        int topSize = 15, bottomSize = 13, dateSize = 12;
        boolean round;

        public ConversationInfo getItem(int position) {
            return ConversationManagerKit.getInstance().getInfos().get(position);
        }

        @Override
        public int getItemCount() {
            return ConversationManagerKit.getInstance().getInfos().size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tim_conversation_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ConversationInfo info = getItem(position);
            TIMConversation c = info.getConversation();
            View v = holder.itemView;
            TextView name = v.findViewById(R.id.timName), last = v.findViewById(R.id.timLastMsg), time = v.findViewById(R.id.timTime),
                    unread = v.findViewById(R.id.timUnread);
            ImageView icon = v.findViewById(R.id.timIcon);
            name.setText(info.getTitle());
            name.setTextSize(topSize);
            last.setText(new MessageInfo(c.getLastMsg()).getExtra());
            last.setTextSize(bottomSize);
            long ms = c.getLastMsg().timestamp() * 1000;
            time.setText(new SimpleDateFormat(DateUtils.isToday(ms) ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(ms)));
            time.setTextSize(dateSize);
            unread.setText(c.getUnreadMessageNum() > 99 ? "99+" : String.valueOf(c.getUnreadMessageNum()));
            unread.setVisibility(c.getUnreadMessageNum() > 0 ? VISIBLE : GONE);
            v.setBackgroundColor(c.isPinned() ? 0xFFF2F2F2 : 0xFFFFFFFF);
            MessageLayout.showAvatar(icon, c.getFaceUrl(), 0, round ? icon.getLayoutParams().width / 2f : 0);
            v.setOnClickListener(x -> {
                int p = holder.getAdapterPosition();
                if (click != null && p != NO_POSITION) click.onItemClick(x, p, getItem(p));
            });
            v.setOnLongClickListener(x -> {
                int p = holder.getAdapterPosition();
                if (longClick != null && p != NO_POSITION) longClick.onItemLongClick(x, p, getItem(p));
                return true;
            });
        }
    }
}
