/*
 * Shows a list of equipment orders, one `OrdersEquipListBean.RowsBean` per card inflated from
 * `personal_shebei_check`. `RecyclerView` creates holders through `inflateViewHolder` and fills
 * them through `bindItemView`, which sets the text views and shows or hides a feedback image based
 * on the row's `isback` value. The row list is replaced through `setRows`, and card taps go to an
 * optional item click listener.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;

import java.util.List;

public class Personal_checkAdapter extends RecyclerView.Adapter<Personal_checkAdapter.ViewHolder>{
    /**
     * Remains null until set; the click handler skips the call when it is null.
     */
    private OnItemClickListener itemClickListener = null;
    /**
     * Set through `setItemLongClickListener` but never invoked by this adapter.
     */
    public OnItemLongClickListener itemLongClickListener;
    private Context context;
    private List<OrdersEquipListBean.RowsBean> rows;

    public Personal_checkAdapter(Context context,List<OrdersEquipListBean.RowsBean> rows) {
        this.context = context;
        this.rows = rows;
    }

    /**
     * Uses the stored context rather than the parent's, and passes `attachToRoot` false so
     * `RecyclerView` can attach the view.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.personal_shebei_check, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Binds the row at `position` onto a possibly recycled holder, resetting every field and the
     * click handler.
     */
    public void bindItemView(final ViewHolder holder, final int position) {

        if (rows.size() == 0){
            return;
        }
        OrdersEquipListBean.RowsBean rowsBean = rows.get(position);
        // Only `isback == 2` shows the feedback image; 0 and 1 hide it, and any other value leaves
        // the visibility the recycled holder already had.
        int isback = rowsBean.getIsback();
        if (isback == 0) {

            holder.feedbackStateImage.setVisibility(View.GONE);
        }else if (isback == 1) {
            holder.feedbackStateImage.setVisibility(View.GONE);
        }else if (isback == 2) {
            holder.feedbackStateImage.setVisibility(View.VISIBLE);
        }
        holder.equipProText.setText(rowsBean.getArea());
        holder.repairProText.setText(rowsBean.getRepapro());
        holder.repairContentText.setText(rowsBean.getRepatent());
        holder.stepText.setText(rowsBean.getStepname());
        // The order number is shown with a prefix, for example idno "305" gives "No.305".
        holder.orderNumText.setText("No."+rowsBean.getIdno());
        holder.finishTimeText.setText(rowsBean.getFulltime());

        // The listener sits on the `gongdan` layout and reports the position captured at bind
        // time.
        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(v,position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return rows.size();
    }



    /**
     * Caches the card's child views, found by id in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout orderLayout;
        private TextView equipProText;
        private ImageView feedbackStateImage;
        private TextView repairProText;
        private TextView repairContentText;
        private TextView stepText;
        private TextView finishTimeText;
        private TextView orderNumText;

        public ViewHolder(View itemView) {
            super(itemView);
            orderLayout = (RelativeLayout)itemView.findViewById(R.id.gongdan);
            equipProText = (TextView) itemView.findViewById(R.id.tv_equip_pro);
            feedbackStateImage = (ImageView) itemView.findViewById(R.id.tv_feedback_state);
            repairProText = (TextView) itemView.findViewById(R.id.tv_repair_pro);
            repairContentText = (TextView) itemView.findViewById(R.id.tv_repair_content);
            stepText = (TextView) itemView.findViewById(R.id.tv_step);
            finishTimeText = (TextView) itemView.findViewById(R.id.tv_finish_time);
            orderNumText = (TextView)itemView.findViewById(R.id.order_num);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindItemView(viewHolder,i);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    /**
     * Swaps the list reference; the adapter is not notified here.
     */
    public void setRows(List<OrdersEquipListBean.RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }
    public void setItemLongClickListener(OnItemLongClickListener listener){
        itemLongClickListener = listener;
    }
    public interface OnItemLongClickListener{
        void onItemLongClick(View v, int position);
    }
    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }
}
