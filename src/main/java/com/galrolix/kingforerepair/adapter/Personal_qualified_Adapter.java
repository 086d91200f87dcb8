/*
 * Shows a list of equipment order rows in a RecyclerView, one personal_shebei_hege row per entry.
 * onCreateViewHolder inflates the row and ViewHolder caches its views. onBindViewHolder then
 * copies area, project, content, step name and finish time from the row bean into those views and
 * sets a status badge from the bean's isback value. A tap on the row's order layout is passed,
 * with the bound position, to the OnItemClickListener if one was set.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;

import java.util.List;

public class Personal_qualified_Adapter extends RecyclerView.Adapter<Personal_qualified_Adapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder both read this list, so its size
     * decides how many rows are shown.
     */
    private List<OrdersEquipListBean.RowsBean> rows;
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called; row taps are ignored while it is null.
     */
    private OnItemClickListener listener=null;

    public Personal_qualified_Adapter(Context context, List<OrdersEquipListBean.RowsBean> rows) {
        this.context=context;
        this.rows=rows;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_shebei_hege, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With an empty list nothing is bound, and the holder keeps whatever it showed before.
        if(rows.size()==0){
            return;
        }
        OrdersEquipListBean.RowsBean rowsBean=rows.get(position);
        int isback=rowsBean.getIsback();
        // Both branches set the text and the background because holders are reused. An isback of 2
        // shows "返修" on the feedback_state drawable; any other value, such as 0 or 1, clears the
        // text and uses feedback_no_state.
        if(isback!=2){
            holder.stateText.setText("");
            setViewBackground(holder.stateText,R.drawable.feedback_no_state);
        }else if(isback==2){
            holder.stateText.setText("返修");
            setViewBackground(holder.stateText, R.drawable.feedback_state);
        }
        holder.areaText.setText(rowsBean.getArea());
        holder.proText.setText(rowsBean.getRepapro());
        holder.contentText.setText(rowsBean.getRepatent());
        holder.stepText.setText(rowsBean.getStepname());
        holder.finishTimeText.setText(rowsBean.getFulltime());
        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onItemClick(view, position);
            }
        });

    }
    /**
     * Loads the drawable through Context.getDrawable on API 21 and later, otherwise through
     * Resources.getDrawable. It applies the drawable with setBackground on API 16 and later, or
     * with setBackgroundDrawable below that.
     */
    private void setViewBackground(TextView view, int resId) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            if(sdk>=Build.VERSION_CODES.LOLLIPOP){
                view.setBackground(context.getDrawable(resId));
            }else {
                view.setBackground(context.getResources().getDrawable(resId));
            }
        } else {
            if(sdk>= Build.VERSION_CODES.LOLLIPOP){
                view.setBackgroundDrawable(context.getDrawable(resId));
            }else {
                view.setBackgroundDrawable(context.getResources().getDrawable(resId));
            }
        }
    }
    @Override
    public int getItemCount() {
        return rows.size();
    }
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener=listener;
    }

    /**
     * Only swaps the list reference; the caller has to call a notify method afterwards for the
     * RecyclerView to redraw.
     */
    public void setRows(List<OrdersEquipListBean.RowsBean> rows){
        this.rows=rows;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout orderLayout;
        private TextView areaText,stateText,proText,contentText,stepText,finishTimeText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderLayout=itemView.findViewById(R.id.gongdan);
            areaText=itemView.findViewById(R.id.tv_check_area);
            stateText=itemView.findViewById(R.id.tv_equip_detail_state);
            proText=itemView.findViewById(R.id.tv_check_pro);
            contentText=itemView.findViewById(R.id.tv_check_content);
            stepText=itemView.findViewById(R.id.tv_check_step);
            finishTimeText=itemView.findViewById(R.id.tv_check_finish_time);
        }
    }
}
