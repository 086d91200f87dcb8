/*
 * Shows a list of owner orders as cards, one per `Owner_listBean.RowsBean`, inflated from
 * `personal_owner_abnormal`. `RecyclerView` calls `onCreateViewHolder` and `onBindViewHolder`,
 * which forward to `inflateViewHolder` and `bindItemView`. `bindItemView` copies the row's text
 * fields into the holder and passes its label code string to `setLabels`, which turns up to three
 * label images on or off. The row list is shared mutable state: `getItemCount`, `bindItemView` and
 * `setRows` all read or replace the same reference. Taps on a card go to the listener set through
 * `setOnItemClickListener`, if one is set.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.Owner_listBean;

import java.util.List;

public class PersonalAbnormalAdapter extends RecyclerView.Adapter<PersonalAbnormalAdapter.ViewHolder>{
    /**
     * Stays null until `setOnItemClickListener` is called; the click handler checks for null, so
     * cards can be tapped safely before a listener exists.
     */
    private OnItemClickListener itemClickListener = null;
    /**
     * Stored by `setItemLongClickListener` but never called here, and its interface declares no
     * methods.
     */
    public OnItemLongClickListener itemLongClickListener;
    private Context context;
    /**
     * Backing list for every count and bind; `setRows` swaps the reference without notifying
     * `RecyclerView`, so callers must trigger the redraw themselves.
     */
    private List<Owner_listBean.RowsBean> rows;

    public PersonalAbnormalAdapter(Context context,List<Owner_listBean.RowsBean> rows) {
        this.context = context;
        this.rows = rows;
    }

    /**
     * Inflates with `attachToRoot` false because `RecyclerView` adds the item view itself; it uses
     * the adapter's context and ignores the view type.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.personal_owner_abnormal, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    // Shows the label images named in a comma-separated list such as "1,3"
    private void setLabels(ImageView label,ImageView label1,ImageView label2,String labelCodes){
        // Every image is first collapsed to width 0 on a white background, because holders are
        // recycled and a previous row's labels would otherwise stay visible; the cases below only
        // switch images on.
        label.setMaxWidth(0);
        label.setBackgroundColor(Color.parseColor("#ffffff"));
        label1.setMaxWidth(0);
        label1.setBackgroundColor(Color.parseColor("#ffffff"));
        label2.setMaxWidth(0);
        label2.setBackgroundColor(Color.parseColor("#ffffff"));
        // A null or empty code leaves all three images hidden.
        if (TextUtils.isEmpty(labelCodes)){
            return;
        }
        // The code is matched by its exact length and text, so any string not listed, such as "4",
        // "3,2" or "1, 2", falls through with every image still hidden.
        if (labelCodes.length() == 1){
            switch (labelCodes){
                case "1":
                    label.setBackgroundResource(R.drawable.jinji);
                    label.setMaxWidth(80);
                    label1.setMaxWidth(0);
                    label1.setBackgroundColor(Color.parseColor("#ffffff"));
                    label2.setMaxWidth(0);
                    label2.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case "2":
                    label1.setBackgroundResource(R.drawable.any);
                    label1.setMaxWidth(80);
                    label.setMaxWidth(0);
                    label.setBackgroundColor(Color.parseColor("#ffffff"));
                    label2.setMaxWidth(0);
                    label2.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case "3":
                    label2.setBackgroundResource(R.drawable.one);
                    label2.setMaxWidth(80);
                    label1.setMaxWidth(0);
                    label1.setBackgroundColor(Color.parseColor("#ffffff"));
                    label.setMaxWidth(0);
                    label.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;

            }
        }else if (labelCodes.length() == 3){
            // Two-code strings: code 1 drives `label`, 2 drives `label1`, 3 drives `label2`; code
            // 4 has no image, so "1,4" shows only `label`.
            switch (labelCodes){
                case "1,2":
                    label.setBackgroundResource(R.drawable.jinji);
                    label.setMaxWidth(80);
                    label1.setBackgroundResource(R.drawable.any);
                    label1.setMaxWidth(80);
                    label2.setMaxWidth(0);
                    label2.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case "1,3":
                    label.setBackgroundResource(R.drawable.jinji);
                    label.setMaxWidth(80);
                    label1.setMaxWidth(0);
                    label1.setBackgroundColor(Color.parseColor("#ffffff"));
                    label2.setBackgroundResource(R.drawable.one);
                    label2.setMaxWidth(80);
                    break;
                case "2,3":
                    label.setMaxWidth(0);
                    label.setBackgroundColor(Color.parseColor("#ffffff"));
                    label1.setBackgroundResource(R.drawable.any);
                    label1.setMaxWidth(80);
                    label2.setBackgroundResource(R.drawable.one);
                    label2.setMaxWidth(80);
                    break;
                case "1,4":
                    label.setBackgroundResource(R.drawable.jinji);
                    label.setMaxWidth(80);
                    break;
                case "2,4":
                    label1.setBackgroundResource(R.drawable.any);
                    label1.setMaxWidth(80);
                    break;
                case "3,4":
                    label2.setBackgroundResource(R.drawable.one);
                    label2.setMaxWidth(80);
                    break;
            }
        }else if (labelCodes.length() == 5){
            // Three-code strings; for example "2,3,4" shows `label1` and `label2` and leaves
            // `label` hidden from the reset.
            switch (labelCodes){
                case "1,2,4":
                    label.setBackgroundResource(R.drawable.jinji);
                    label.setMaxWidth(80);
                    label1.setBackgroundResource(R.drawable.any);
                    label1.setMaxWidth(80);
                    break;
                case "1,3,4":
                    label.setBackgroundResource(R.drawable.jinji);
                    label.setMaxWidth(80);
                    label2.setBackgroundResource(R.drawable.one);
                    label2.setMaxWidth(80);
                    break;
                case "2,3,4":
                    label1.setBackgroundResource(R.drawable.any);
                    label1.setMaxWidth(80);
                    label2.setBackgroundResource(R.drawable.one);
                    label2.setMaxWidth(80);
                    break;
                case "1,2,3":
                    label.setBackgroundResource(R.drawable.jinji);
                    label.setMaxWidth(80);
                    label1.setBackgroundResource(R.drawable.any);
                    label1.setMaxWidth(80);
                    label2.setBackgroundResource(R.drawable.one);
                    label2.setMaxWidth(80);
                    break;
            }

        }
    }

    /**
     * Fills one card from the row at `position` and rebinds the click handler each time, because
     * the holder may have been used for another row.
     */
    public void bindItemView(final ViewHolder holder, final int position) {

        // With an empty list, the method returns before `rows.get` is called.
        if (rows.size() == 0){
            return;
        }
        Owner_listBean.RowsBean rowsBean = rows.get(position);
        holder.orderTimeText.setText(rowsBean.getSendtime());
        // The order number is shown in brackets after the area, for example area "B2" and idno
        // "17" give "B2(17)".
        holder.areaText.setText(rowsBean.getArea()+"("+rowsBean.getIdno()+")");
        holder.regionText.setText(rowsBean.getRegion());
        holder.repairProText.setText(rowsBean.getPapertype());
        holder.repairContentText.setText(rowsBean.getRemark());
        // Only when both times are empty does the card show the fixed placeholder text; otherwise
        // the two times are joined by two spaces, even if one of them is empty.
        if (rowsBean.getYytoptime().length() == 0 && rowsBean.getYybacktime().length() == 0) {
            holder.stepText.setText("无");
        }else {
            holder.stepText.setText(rowsBean.getYytoptime()+"  "+rowsBean.getYybacktime());
        }
        setLabels(holder.labelImage,holder.labelImage1,holder.labelImage2,rowsBean.getIlabel());

        // `position` is captured when the card is bound, so a tap reports that index even if the
        // list has changed since.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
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
     * An item's id is just its position, so ids move whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }



    /**
     * Looks up each child view once per inflated card, so binding does not have to search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public TextView areaText;
        public TextView regionText;
        public TextView orderTimeText;
        public TextView repairProText;
        public TextView repairContentText;
        public TextView stepText;
        public ImageView labelImage;
        public ImageView labelImage1;
        public ImageView labelImage2;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole card is kept as the click target.
            rootView = itemView;
            areaText = (TextView) itemView.findViewById(R.id.area);
            regionText = (TextView) itemView.findViewById(R.id.region);
            orderTimeText = (TextView) itemView.findViewById(R.id.tv_order_time);
            repairProText = (TextView) itemView.findViewById(R.id.tv_repair_pro);
            repairContentText = (TextView) itemView.findViewById(R.id.tv_repair_content);
            stepText = (TextView) itemView.findViewById(R.id.tv_step);
            labelImage = (ImageView)itemView.findViewById(R.id.label);
            labelImage1 = (ImageView)itemView.findViewById(R.id.label_1);
            labelImage2 = (ImageView)itemView.findViewById(R.id.label_2);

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
     * Replaces the list reference only; existing holders show old data until the adapter is
     * notified.
     */
    public void setRows(List<Owner_listBean.RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }
    /**
     * Stores the long-click listener; nothing in this adapter registers a long-click handler.
     */
    public void setItemLongClickListener(OnItemLongClickListener listener){
        itemLongClickListener = listener;
    }
    public interface OnItemLongClickListener{
    }
    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }
}
