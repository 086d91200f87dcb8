/*
 * Lists material arrival rows, each built from an NcMaterielWayBillsBean. That bean pairs an
 * NcMaterielBean with wayBillIndex, which picks one entry from its waybill list. A row shows the
 * order's material name and structure name from the bean's listOrder. It also shows the selected
 * waybill's quantity followed by getMaterialCompany, and that waybill's getGenerating value.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.NcMaterielBean;
import com.galrolix.kingforerepair.bean.NcMaterielWayBillsBean;

import java.util.List;

public class MaterielArrivalAdapter extends BaseRecycleAdapter<NcMaterielWayBillsBean> {
    public MaterielArrivalAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context instead of the adapter's stored one.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_materiel_order_arrival, parent, false);//加载行的布局

        ArrivalViewHolder viewHolder = new ArrivalViewHolder(convertView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        NcMaterielWayBillsBean bean = items.get(position);
        NcMaterielBean materielBean = bean.bean;
        ArrivalViewHolder viewHolder = (ArrivalViewHolder) holder;

        // listOrder and its structure must be non-null, or these lookups throw.
        NcMaterielBean.ListOrderBean orderBean = materielBean.getListOrder();
        viewHolder.materialNameText.setText(orderBean.getMaterialName());
        viewHolder.structText.setText(orderBean.getStructure().getName());

        List<NcMaterielBean.ListWaybillsBean> waybillsBeans = materielBean.getListWaybills();
        // wayBillIndex must be a valid index into getListWaybills; otherwise get throws
        // IndexOutOfBoundsException.
        NcMaterielBean.ListWaybillsBean waybillsBean = waybillsBeans.get(bean.wayBillIndex);
        // The quantity and getMaterialCompany are joined with no separator; for example, 20 and
        // "X" display as "20X".
        viewHolder.deliveryText.setText(waybillsBean.getQuantity() + orderBean.getMaterialCompany());
        viewHolder.arrivalNumberText.setText(waybillsBean.getGenerating());
    }

    class ArrivalViewHolder extends BaseViewHolder {
        TextView materialNameText;
        TextView structText;
        TextView purchaseText;
        TextView arrivalNumberText;
        TextView deliveryText;
        LinearLayout contentLayout;

        /**
         * Finds the row's views once per holder; purchaseText and contentLayout are looked up
         * here, but onBindViewHolder never sets them.
         */
        public ArrivalViewHolder(View view) {
            super(view);
            materialNameText = view.findViewById(R.id.tv_mater_name);
            structText = view.findViewById(R.id.tv_struct);
            purchaseText = view.findViewById(R.id.tv_caigou);
            contentLayout = view.findViewById(R.id.ll_content);
            arrivalNumberText = view.findViewById(R.id.tv_arrival_number);
            deliveryText = view.findViewById(R.id.tv_daohuo);

        }
    }

}
