/*
 * Binds OrderRepairBean records into order cards and turns each bean's ilabel string into up to
 * three label images. onBindViewHolder fills the text fields, then updateLabels shows or hides the
 * three images, and finally it wires the receive button to the OnReceiveOrderClickListener with
 * the row position and bean. Data comes in through replaceData, which replaces the whole list. A
 * shown label gets its drawable and a maximum width of 80; a hidden one gets a white background
 * and a maximum width of 0.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.OrderRepairBean;

import java.util.ArrayList;

public class OrderRepairAdapter extends BaseRecycleAdapter<OrderRepairBean> {

    /**
     * Null until setOnReceiveOrderClikListener is called; while it is null, the receive button
     * does nothing.
     */
    private OnReceiveOrderClickListener listener;

    public OrderRepairAdapter(Context context) {
        super(context);
    }

    /**
     * Clears before adding, so null or an empty list leaves no rows rather than the previous ones.
     * Nothing here notifies the RecyclerView, so the caller refreshes it after replacing.
     */
    public void replaceData(ArrayList<OrderRepairBean> newData) {
        items.clear();
        if (newData != null && newData.size() > 0) {
            items.addAll(newData);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_repair, parent, false);
        return new RepairViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        RepairViewHolder repairHolder = (RepairViewHolder) holder;
        final OrderRepairBean bean = items.get(position);
        repairHolder.orderTime.setText(bean.getSendtime());
        // Appends the idno in brackets, so an area "B2" with idno 37 reads "B2(37)".
        repairHolder.area.setText(bean.getArea() + "(" + bean.getIdno() + ")");
        repairHolder.region.setText(bean.getRegion());
        repairHolder.repairPro.setText(bean.getPapertype());
        repairHolder.repairContent.setText(bean.getRemark());
        // Both times must be non-null since length() is called on them. When both are empty the
        // step shows 无. Otherwise they are joined by two spaces, so a top time "08:00" with an
        // empty back time shows "08:00" followed by two spaces.
        if (bean.getYytoptime().length() == 0 && bean.getYybacktime().length() == 0) {
            repairHolder.step.setText("无");
        } else {
            repairHolder.step.setText(bean.getYytoptime() + "  " + bean.getYybacktime());
        }

        // Runs on every bind so that, within the cases updateLabels handles, a recycled card drops
        // the labels left by its previous row.
        updateLabels(repairHolder.labelOne, repairHolder.labelTwo, repairHolder.labelThree, bean.getIlabel());

        repairHolder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReceiveOrderClick(position, bean);
                }
            }
        });
    }

    // label is a comma-separated list of the codes 1, 2 and 3; each code shows its own label image
    private void updateLabels(ImageView labelOne, ImageView labelTwo, ImageView labelThree, String label) {
        // TextUtils.isEmpty treats null and "" alike, so a missing label hides all three images.
        if (TextUtils.isEmpty(label)) {
            labelOne.setBackgroundColor(Color.parseColor("#ffffff"));
            labelOne.setMaxWidth(0);
            labelTwo.setBackgroundColor(Color.parseColor("#ffffff"));
            labelTwo.setMaxWidth(0);
            labelThree.setBackgroundColor(Color.parseColor("#ffffff"));
            labelThree.setMaxWidth(0);
        } else if (label.length() == 1) {
            switch (label) {
                case "1":
                    labelOne.setBackgroundResource(R.drawable.jinji);
                    labelOne.setMaxWidth(80);
                    labelTwo.setMaxWidth(0);
                    labelTwo.setBackgroundColor(Color.parseColor("#ffffff"));
                    labelThree.setMaxWidth(0);
                    labelThree.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case "2":
                    labelTwo.setBackgroundResource(R.drawable.any);
                    labelTwo.setMaxWidth(80);
                    labelOne.setMaxWidth(0);
                    labelOne.setBackgroundColor(Color.parseColor("#ffffff"));
                    labelThree.setMaxWidth(0);
                    labelThree.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case "3":
                    labelThree.setBackgroundResource(R.drawable.one);
                    labelThree.setMaxWidth(80);
                    labelTwo.setMaxWidth(0);
                    labelTwo.setBackgroundColor(Color.parseColor("#ffffff"));
                    labelOne.setMaxWidth(0);
                    labelOne.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    break;
            }
        } else if (label.length() == 3) {
            switch (label) {
                case "1,2":
                    labelOne.setBackgroundResource(R.drawable.jinji);
                    labelOne.setMaxWidth(80);
                    labelTwo.setBackgroundResource(R.drawable.any);
                    labelTwo.setMaxWidth(80);
                    labelThree.setMaxWidth(0);
                    labelThree.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case "1,3":
                    labelOne.setBackgroundResource(R.drawable.jinji);
                    labelOne.setMaxWidth(80);
                    labelTwo.setMaxWidth(0);
                    labelTwo.setBackgroundColor(Color.parseColor("#ffffff"));
                    labelThree.setBackgroundResource(R.drawable.one);
                    labelThree.setMaxWidth(80);
                    break;
                case "2,3":
                    labelOne.setMaxWidth(0);
                    labelOne.setBackgroundColor(Color.parseColor("#ffffff"));
                    labelTwo.setBackgroundResource(R.drawable.any);
                    labelTwo.setMaxWidth(80);
                    labelThree.setBackgroundResource(R.drawable.one);
                    labelThree.setMaxWidth(80);
                    break;
                default:
                    break;
            }
        } else if (label.length() == 5) {
            labelOne.setBackgroundResource(R.drawable.jinji);
            labelOne.setMaxWidth(80);
            labelTwo.setBackgroundResource(R.drawable.any);
            labelTwo.setMaxWidth(80);
            labelThree.setBackgroundResource(R.drawable.one);
            labelThree.setMaxWidth(80);
        }
    }

    class RepairViewHolder extends BaseViewHolder {

        public TextView area;
        public TextView region;
        public TextView orderTime;
        public TextView repairPro;
        public TextView repairContent;
        public TextView step;

        public ImageView labelOne;
        public ImageView labelTwo;
        public ImageView labelThree;
        private Button receiveButton;

        public RepairViewHolder(View itemView) {
            super(itemView);
            // The views label, label_1 and label_2 are assigned in that order to labelOne,
            // labelTwo and labelThree, which updateLabels treats as codes 1, 2 and 3.
            labelOne = itemView.findViewById(R.id.label);
            labelTwo = itemView.findViewById(R.id.label_1);
            labelThree = itemView.findViewById(R.id.label_2);
            area = itemView.findViewById(R.id.area);
            region = itemView.findViewById(R.id.region);
            orderTime = itemView.findViewById(R.id.tv_order_time);
            repairPro = itemView.findViewById(R.id.tv_repair_pro);
            repairContent = itemView.findViewById(R.id.tv_repair_content);
            step = itemView.findViewById(R.id.tv_step);
            receiveButton = itemView.findViewById(R.id.btn_receive);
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
        void onReceiveOrderClick(int position, OrderRepairBean bean);
    }
}
