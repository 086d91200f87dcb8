/*
 * Renders accepted maintenance orders (AcceptedMaintainBean) as cards, using the items list and
 * context from BaseRecycleAdapter. Binding maps each bean's isback value to a feedback marker and
 * its rstate to the button caption and title colour. It then copies the bean's text fields into
 * the card. Button clicks go to an optional OnReceiveOrderClickListener with the position and
 * bean, leaving the action to the caller.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.AcceptedMaintainBean;

/**
 * 已接受的保养项列表
 */

public class AcceptedMaintainAdapter extends BaseRecycleAdapter<AcceptedMaintainBean> {
    /**
     * Set through setOnReceiveOrderClikListener; while null, button clicks do nothing.
     */
    private OnReceiveOrderClickListener receiveOrderListener;

    public AcceptedMaintainAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_accetped_maintain, parent, false);//加载行的布局
        MaintainViewHolder viewHolder = new MaintainViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs BaseRecycleAdapter's own binding before this card is filled in.
        super.onBindViewHolder(holder, position);

        final MaintainViewHolder maintainHolder = (MaintainViewHolder) holder;
        // The bean is final so the click listener below can capture it.
        final AcceptedMaintainBean bean = items.get(position);
        int is_back = bean.getIsback();//--0：待反馈；1:已反馈；2：驳回

        // Only a rejected order (2) shows the marker; 0 and 1 both hide it, and any other value
        // leaves whatever visibility the recycled view already had.
        if (is_back == 0) {
            maintainHolder.feedbackStateImage.setVisibility(View.GONE);
        } else if (is_back == 1) {
            maintainHolder.feedbackStateImage.setVisibility(View.GONE);
        } else if (is_back == 2) {
            maintainHolder.feedbackStateImage.setVisibility(View.VISIBLE);
        }

        // rstate 3 gets the caption 开始 and the item_accepted_bg title colour; every other value
        // gets 反馈 and item_doing_bg. Both branches set caption and colour, so a recycled card
        // never keeps the previous order's look.
        if (bean.getRstate() == 3) {
            maintainHolder.receiveButton.setText("开始");
            maintainHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.item_accepted_bg));
        } else {
            maintainHolder.receiveButton.setText("反馈");
            maintainHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.item_doing_bg));
        }
        ;

        maintainHolder.equipProText.setText(bean.getArea());
        maintainHolder.repairProText.setText(bean.getRepapro());//--保养项目

        maintainHolder.repairContentText.setText(bean.getRepatent());
        maintainHolder.stepText.setText(bean.getStepname());
        // Example: idno 1024 is shown as "No.1024".
        maintainHolder.orderNumText.setText("No." + bean.getIdno());
        maintainHolder.finishTimeText.setText(bean.getFulltime());
        maintainHolder.remarkText.setText(bean.getRemark());
        // The listener is replaced on every bind, so each click reports the position and bean of
        // the order currently shown, captured at bind time.
        maintainHolder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiveOrderListener != null) {
                    receiveOrderListener.onReceiveOrder(position, bean);
                }
            }
        });
    }

    /**
     * Looks up the card's views once per holder, so binds only set values instead of searching the
     * layout again.
     */
    class MaintainViewHolder extends BaseViewHolder {
        ImageView feedbackStateImage;
        TextView repairProText;//--保养项目名称
        TextView repairContentText;
        TextView stepText;
        TextView orderNumText;
        TextView finishTimeText;
        Button receiveButton;
        TextView remarkText;
        TextView equipProText;
        LinearLayout contentLayout;
        RelativeLayout titleLayout;

        public MaintainViewHolder(View view) {
            super(view);

            repairProText = view.findViewById(R.id.tv_repair_pro);
            repairContentText = view.findViewById(R.id.tv_repair_content);
            stepText = view.findViewById(R.id.tv_step);
            finishTimeText = view.findViewById(R.id.tv_finish_time);
            remarkText = view.findViewById(R.id.tv_remark);
            equipProText = view.findViewById(R.id.tv_equip_pro);
            orderNumText = view.findViewById(R.id.tv_order_num);
            receiveButton = view.findViewById(R.id.btn_receive);
            feedbackStateImage = view.findViewById(R.id.img_feedback_state);
            contentLayout = view.findViewById(R.id.ll_content);
            titleLayout = view.findViewById(R.id.rl_title);
        }
    }


    public interface OnReceiveOrderClickListener {
        /**
         * position is the adapter position at bind time, and bean is the item that was shown
         * there.
         */
        void onReceiveOrder(int position, AcceptedMaintainBean bean);
    }

    public void setOnReceiveOrderClikListener(OnReceiveOrderClickListener listener) {
        this.receiveOrderListener = listener;
    }


}
