/*
 * Binds OrderMaintainBean records into order cards showing area, the repapro and repatent values,
 * step name, order number, finish time and remark, plus a feedback icon driven by the bean's
 * isback value. The caller loads data through replaceData and registers an
 * OnReceiveOrderClickListener. Each card's receive button hands that listener the row position and
 * its bean, leaving any action on the order to the listener.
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
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.OrderMaintainBean;

import java.util.ArrayList;

public class OrderMaintainAdapter extends BaseRecycleAdapter<OrderMaintainBean> {

    /**
     * Null until setOnReceiveOrderClikListener is called; while it is null, the receive button
     * does nothing.
     */
    private OnReceiveOrderClickListener listener;

    public OrderMaintainAdapter(Context context) {
        super(context);
    }

    /**
     * Empties the list first, so a null or empty argument leaves the adapter with no rows rather
     * than the old ones; otherwise the new records are appended in their given order. Nothing here
     * tells the RecyclerView of the change, so the caller refreshes it afterwards.
     */
    public void replaceData(ArrayList<OrderMaintainBean> newData) {
        items.clear();
        if (newData != null && newData.size() > 0) {
            items.addAll(newData);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_maintain, parent, false);
        return new MaintainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        MaintainViewHolder maintainViewHolder = (MaintainViewHolder) holder;
        final OrderMaintainBean orderMaintainBean = items.get(position);
        // Values 0 and 1 both hide the icon. A value outside 0 to 2 matches no branch and leaves
        // the visibility as the previous binding of this holder set it.
        int isback = orderMaintainBean.getIsback();
        // the feedback state icon is only shown when isback is 2
        if (isback == 0) {
            maintainViewHolder.feedbackState.setVisibility(View.GONE);
        } else if (isback == 1) {
            maintainViewHolder.feedbackState.setVisibility(View.GONE);
        } else if (isback == 2) {
            maintainViewHolder.feedbackState.setVisibility(View.VISIBLE);
        }

        maintainViewHolder.equipPro.setText(orderMaintainBean.getArea());
        maintainViewHolder.repairPro.setText(orderMaintainBean.getRepapro());
        maintainViewHolder.repairContent.setText(orderMaintainBean.getRepatent());
        maintainViewHolder.step.setText(orderMaintainBean.getStepname());
        // Prefixes the idno, so an idno of 1024 is shown as "No.1024".
        maintainViewHolder.orderNum.setText("No." + orderMaintainBean.getIdno());

        maintainViewHolder.finishTime.setText(orderMaintainBean.getFulltime());
        maintainViewHolder.remark.setText(orderMaintainBean.getRemark());
        maintainViewHolder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the bean captured at bind time along with the position, so the
                    // listener does not have to look it up in the adapter's list.
                    listener.onReceiveOrderClick(position, orderMaintainBean);
                }
            }
        });
    }

    class MaintainViewHolder extends BaseViewHolder {

        TextView repairPro;
        TextView repairContent;
        TextView step;
        TextView remark;
        TextView finishTime;
        TextView equipPro;
        TextView orderNum;
        Button receiveButton;
        ImageView feedbackState;

        public MaintainViewHolder(View itemView) {
            super(itemView);
            repairPro = itemView.findViewById(R.id.tv_repair_pro);
            repairContent = itemView.findViewById(R.id.tv_repair_content);
            step = itemView.findViewById(R.id.tv_step);
            remark = itemView.findViewById(R.id.tv_remark);
            finishTime = itemView.findViewById(R.id.tv_finish_time);
            equipPro = itemView.findViewById(R.id.tv_equip_pro);
            orderNum = itemView.findViewById(R.id.tv_order_num);
            receiveButton = itemView.findViewById(R.id.btn_receive);
            feedbackState = itemView.findViewById(R.id.img_feedback_state);
        }
    }

    public void setOnReceiveOrderClikListener(OnReceiveOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a card's receive button; it gets the position the row had when bound and the
     * bean shown in it.
     */
    public interface OnReceiveOrderClickListener {
        void onReceiveOrderClick(int position, OrderMaintainBean bean);
    }
}
