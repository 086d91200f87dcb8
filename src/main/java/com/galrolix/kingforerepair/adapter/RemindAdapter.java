/*
 * Binds notice entries to item_remind rows, showing each entry's user name and its success and
 * flag counts in three text views. Item storage and the base binding come from BaseRecycleAdapter,
 * whose items list this class reads by position.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.NoticeBean;

public class RemindAdapter extends BaseRecycleAdapter<NoticeBean> {

    public RemindAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_remind, parent, false);
        return new RemindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the base class binding first, then fills in this row's own fields.
        super.onBindViewHolder(holder, position);

        // The cast holds because onCreateViewHolder only ever returns a RemindViewHolder.
        RemindViewHolder remindHolder = (RemindViewHolder) holder;
        NoticeBean notice = items.get(position);
        remindHolder.nameText.setText(notice.getUsername());
        remindHolder.completeText.setText(notice.getSuccessnum());
        remindHolder.uncompleteText.setText(notice.getFlagnum());
    }

    class RemindViewHolder extends BaseViewHolder {

        /**
         * Looked up once per inflated row and reused on every later bind of that holder.
         */
        TextView nameText, completeText, uncompleteText;

        public RemindViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            completeText = itemView.findViewById(R.id.tv_complete);
            uncompleteText = itemView.findViewById(R.id.tv_uncomplete);
        }
    }
}
