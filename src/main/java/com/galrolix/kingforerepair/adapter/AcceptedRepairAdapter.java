/*
 * Renders accepted repair orders (AcceptedRepairBean) as cards, using the items list and context
 * from BaseRecycleAdapter. Binding chooses the button caption and title colour from rstate and
 * fills the dispatch time, area with idno, and region. It also fills the repair type and remark,
 * plus an appointment line built from two time fields. updateLabels turns the comma-separated
 * ilabel codes into up to three badge images. Button clicks go to an optional
 * OnReceiveOrderClickListener with the position and bean.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.AcceptedRepairBean;

public class AcceptedRepairAdapter extends BaseRecycleAdapter<AcceptedRepairBean> {

    /**
     * Set through setOnReceiveOrderClikListener; while null, button clicks do nothing.
     */
    private OnReceiveOrderClickListener receiveOrderListener;

    public AcceptedRepairAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_accetped_repair, parent, false);//加载行的布局

        RepairViewHolder viewHolder = new RepairViewHolder(convertView);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs BaseRecycleAdapter's own binding before the card is filled in.
        super.onBindViewHolder(holder, position);

        final AcceptedRepairBean bean = items.get(position);
        final RepairViewHolder repairHolder = (RepairViewHolder) holder;

        // rstate 3 shows 开始 on the item_accepted_bg colour; any other state shows 反馈 on
        // item_doing_bg. Both branches set both values, so a recycled card is always overwritten.
        if (bean.getRstate() == 3) {

            repairHolder.receiveButton.setText("开始");
            repairHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.item_accepted_bg));
        } else {
            repairHolder.receiveButton.setText("反馈");
            repairHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.item_doing_bg));

        }

        repairHolder.orderTimeText.setText(bean.getSendtime());//派单时间
        // Example: area "Line A" and idno "12" display as "Line A(12)".
        repairHolder.areaText.setText(bean.getArea() + "(" + bean.getIdno() + ")");//设备区域/组号/设备名称   车间/工段/班组
        repairHolder.regionText.setText(bean.getRegion());//设备区域/组号/设备名称   车间/工段/班组
        repairHolder.repairProText.setText(bean.getPapertype());//报修项目
        repairHolder.repairContentText.setText(bean.getRemark());//报修内容

        // Both appointment times must be non-empty; if either is empty or null the line reads 无.
        // Otherwise it shows the yytoptime value, two spaces, then the yybacktime value.
        if (TextUtils.isEmpty(bean.getYybacktime()) || TextUtils.isEmpty(bean.getYytoptime()))

            repairHolder.stepText.setText("无");

        else {
            repairHolder.stepText.setText(bean.getYytoptime() + "  " + bean.getYybacktime());//预约维修
        }

        // Called on every bind so the badges of a recycled card are reset for the current bean.
        updateLabels(repairHolder.labelImage, repairHolder.label1Image, repairHolder.label2Image, bean.getIlabel());

        // The listener is replaced on each bind, so it reports the position and bean captured for
        // the order now shown.
        repairHolder.receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiveOrderListener != null) {
                    receiveOrderListener.onReceiveOrder(position, bean);
                }
            }
        });
    }


    /**
     * Each code lights one badge: 1 puts jinji on labelImage, 2 puts any on label1Image, and 3
     * puts one on label2Image. A shown badge gets max width 80, and a hidden one gets a
     * transparent background and max width 0. The string is dispatched by length: 1 for a single
     * code, 3 for a pair such as "1,3", and 5 for all three. An empty or null ilabel hides all
     * three.
     */
    private void updateLabels(ImageView labelImage, ImageView label1Image, ImageView label2Image, String ilabel) {
        if (TextUtils.isEmpty(ilabel)) {
            labelImage.setBackgroundColor(Color.TRANSPARENT);
            labelImage.setBackgroundColor(Color.TRANSPARENT);
            labelImage.setBackgroundColor(Color.TRANSPARENT);
            labelImage.setMaxWidth(0);
            label1Image.setBackgroundColor(Color.TRANSPARENT);
            label1Image.setMaxWidth(0);
            label2Image.setBackgroundColor(Color.TRANSPARENT);
            label2Image.setMaxWidth(0);
            return;
        }

        // A single code switches on the whole string, so a character outside "1" to "3" changes
        // none of the badges.
        if (ilabel.length() == 1) {
            switch (ilabel) {
                case "1":
                    // Code "1": only labelImage is shown, and the other two are cleared.
                    labelImage.setBackgroundResource(R.drawable.jinji);

                    labelImage.setMaxWidth(80);
                    label1Image.setMaxWidth(0);
                    label1Image.setBackgroundColor(Color.TRANSPARENT);
                    label2Image.setMaxWidth(0);
                    label2Image.setBackgroundColor(Color.TRANSPARENT);

                    break;
                case "2":
                    // Code "2": only label1Image is shown, with the first and third cleared.
                    label1Image.setBackgroundResource(R.drawable.any);

                    label1Image.setMaxWidth(80);
                    labelImage.setMaxWidth(0);
                    labelImage.setBackgroundColor(Color.TRANSPARENT);
                    label2Image.setMaxWidth(0);
                    label2Image.setBackgroundColor(Color.TRANSPARENT);

                    break;
                case "3":
                    // Code "3": only label2Image is shown, with the first two cleared.
                    label2Image.setBackgroundResource(R.drawable.one);

                    label2Image.setMaxWidth(80);
                    label1Image.setMaxWidth(0);
                    label1Image.setBackgroundColor(Color.TRANSPARENT);
                    labelImage.setMaxWidth(0);
                    labelImage.setBackgroundColor(Color.TRANSPARENT);
                    break;

            }
        } else if (ilabel.length() == 3) {
            // Pairs must appear exactly as listed, in ascending order with no spaces; for example
            // "3,1" matches no case and leaves the badges as they were.
            switch (ilabel) {
                // "2,3" hides labelImage and shows the other two badges.
                case "2,3":
                    labelImage.setMaxWidth(0);
                    labelImage.setBackgroundColor(Color.TRANSPARENT);

                    label1Image.setBackgroundResource(R.drawable.any);
                    label1Image.setMaxWidth(80);

                    label2Image.setBackgroundResource(R.drawable.one);
                    label2Image.setMaxWidth(80);

                    break;
                // "1,3" shows the first and third badges and clears the middle one.
                case "1,3":
                    labelImage.setBackgroundResource(R.drawable.jinji);
                    labelImage.setMaxWidth(80);

                    label1Image.setMaxWidth(0);
                    label1Image.setBackgroundColor(Color.TRANSPARENT);
                    label2Image.setBackgroundResource(R.drawable.one);
                    label2Image.setMaxWidth(80);

                    break;
                // "1,2" shows the first two badges and clears label2Image.
                case "1,2":
                    labelImage.setBackgroundResource(R.drawable.jinji);
                    labelImage.setMaxWidth(80);

                    label1Image.setBackgroundResource(R.drawable.any);
                    label1Image.setMaxWidth(80);
                    label2Image.setMaxWidth(0);
                    label2Image.setBackgroundColor(Color.TRANSPARENT);

                    break;

            }

        } else if (ilabel.length() == 5) {
            // Any five-character string, such as "1,2,3", shows all three badges without its
            // content being checked.
            labelImage.setBackgroundResource(R.drawable.jinji);
            labelImage.setMaxWidth(80);

            label1Image.setBackgroundResource(R.drawable.any);
            label1Image.setMaxWidth(80);
            label2Image.setBackgroundResource(R.drawable.one);
            label2Image.setMaxWidth(80);
        }

    }


    /**
     * Holds the card's views, found once per holder; the three label images are the badges that
     * updateLabels drives.
     */
    class RepairViewHolder extends BaseViewHolder {
        public ImageView labelImage;
        public ImageView label1Image;
        public ImageView label2Image;
        public TextView areaText;
        public TextView regionText;
        public TextView orderTimeText;
        public TextView repairProText;//--维修项目名称
        public TextView repairContentText;
        public TextView stepText;
        private Button receiveButton;
        RelativeLayout titleLayout;

        public RepairViewHolder(View view) {
            super(view);
            labelImage = view.findViewById(R.id.label);
            label1Image = view.findViewById(R.id.label_1);
            label2Image = view.findViewById(R.id.label_2);
            areaText = view.findViewById(R.id.area);
            regionText = view.findViewById(R.id.region);
            orderTimeText = view.findViewById(R.id.tv_order_time);
            repairProText = view.findViewById(R.id.tv_repair_pro);
            repairContentText = view.findViewById(R.id.tv_repair_content);
            stepText = view.findViewById(R.id.tv_step);
            receiveButton = view.findViewById(R.id.btn_receive);
            titleLayout = view.findViewById(R.id.rl_title);
        }
    }

    /**
     * position is the adapter position at bind time, and bean is the order shown there.
     */
    public interface OnReceiveOrderClickListener {
        void onReceiveOrder(int position, AcceptedRepairBean bean);
    }

    public void setOnReceiveOrderClikListener(OnReceiveOrderClickListener listener) {
        this.receiveOrderListener = listener;
    }


}
