/*
 * Shows chat messages in a RecyclerView, placing a message on the right when its sender id equals
 * the id given to the constructor and on the left otherwise. getItemViewType makes that choice for
 * each position, and onCreateViewHolder inflates the matching layout. onBindViewHolder only sets
 * the message text, which both layouts hold in tvMessage.
 */
package com.app.triad.tclpromoter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.tclpromoter.R;
import com.app.triad.tclpromoter.models.Chat;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final int CHAT_RIGHT = 1;
    private static final int CHAT_LEFT = 2;

    private List<Chat> mDataSet;
    private String mId;

    public ChatAdapter(List<Chat> mDataSet, String mId) {
        this.mDataSet = mDataSet;
        this.mId = mId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Any view type other than CHAT_RIGHT gets the left layout.
        if (viewType == CHAT_RIGHT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_right, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_left, parent, false);
        }

        return new ViewHolder(view);
    }

    /**
     * Each Chat must have a non-null id, because equals is called on it; if mId is null, every
     * message goes to the left.
     */
    @Override
    public int getItemViewType(int position) {

        // Messages sent by the current user are shown on the right
        if (mDataSet.get(position).getId().equals(mId)) {
            return CHAT_RIGHT;
        } else {
            return CHAT_LEFT;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Chat chat = mDataSet.get(position);
        holder.mTextView.setText(chat.getMessage());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) itemView.findViewById(R.id.tvMessage);
        }
    }
}
