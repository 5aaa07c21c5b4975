/*
 * Feeds the message list of one EmailInfo to a RecyclerView. getItemCount is the only place that
 * guards against null data, returning 0 for a null info or a null message list. onBindViewHolder
 * reads the title at the bound position directly. setEmailInfo stores the data without notifying,
 * so callers must trigger the refresh themselves.
 */
package com.quavafen.landlord.module.email.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.base.util.ToastUtil;
import com.quavafen.landlord.business.net.bean.account.EmailInfo;

/**
 * Shows one row per message of the EmailInfo it was given, labelled with the message's title.
 */
public class EmailMessageListAdapter extends RecyclerView.Adapter<EmailMessageListAdapter.MessageViewHolder> {

    EmailInfo mData;

    /**
     * Replaces the data reference only; rows do not change until the caller notifies the adapter,
     * as EmailActivity does right after this call.
     */
    public void setEmailInfo (EmailInfo info) {
        mData = info;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email_message , parent , false);
        MessageViewHolder mvh = new MessageViewHolder(view);
        return mvh;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, and a nonzero count means mData
        // and its message list are both non-null.
        holder.messageView.setText(mData.getMessages().get(position).getTitle());
        holder.messageView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The lambda captures position as it was at bind time, so the toast shows that value.
            ToastUtil.show(holder.itemView.getContext(), "position : " + position);
        });
    }

    @Override
    public int getItemCount() {
        // For example, an info holding 3 messages gives 3 rows, while a null info or a null list
        // gives 0.
        return mData == null || mData.getMessages() == null ? 0 : mData.getMessages().size();
    }

    /**
     * Looks up the three child views once per inflated row; onBindViewHolder here sets only the
     * message text view.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        private TextView messageView;

        private ImageView checkView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            messageView = itemView.findViewById(R.id.tv_message);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
