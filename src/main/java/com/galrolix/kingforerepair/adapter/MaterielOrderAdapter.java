/*
 * Shows a list of NcMaterielBean rows, each with the material name, its structure name and the
 * order quantity, and lets the user toggle a row's selection. A row's look comes only from the
 * bean's checked flag. A checked bean gets the colorPrimaryMy background and a ticked box; an
 * unchecked one gets white and a clear box. Tapping the title area does not change the bean. It
 * passes the wanted new state to the OnCheckListener, and the row only updates once the flag is
 * changed and the row is bound again.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.NcMaterielBean;

public class MaterielOrderAdapter extends BaseRecycleAdapter<NcMaterielBean> {

    /**
     * Package-private and null until setOnCheckListener is called; while it is null, taps on a
     * row's title do nothing.
     */
    OnCheckListener listener;

    public MaterielOrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_materiel_order, parent, false);
        return new MaterielOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final NcMaterielBean bean = items.get(position);
        MaterielOrderViewHolder orderHolder = (MaterielOrderViewHolder) holder;
        // Every bean must carry a list order with a structure, since both are dereferenced here
        // without a null check.
        NcMaterielBean.ListOrderBean listOrderBean = bean.getListOrder();
        orderHolder.materialName.setText(listOrderBean.getMaterialName());
        orderHolder.purchaseQty.setText(listOrderBean.getOrderQuantity() + listOrderBean.getMaterialCompany());

        orderHolder.structure.setText(listOrderBean.getStructure().getName());

        // Both branches set both the background and the checkbox, because a recycled holder keeps
        // whatever the previous row left on it.
        if (bean.isChecked()) {
            orderHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryMy));
            orderHolder.checkBox.setChecked(true);
        } else {
            orderHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            orderHolder.checkBox.setChecked(false);
        }
        orderHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the inverse of the current flag, so a checked row reports false and an
                    // unchecked row reports true, together with the position captured when the row
                    // was bound.
                    listener.onItemChecked(position, !bean.isChecked());
                }
            }
        });
    }

    class MaterielOrderViewHolder extends BaseViewHolder {

        LinearLayout titleLayout;
        TextView materialName;
        TextView structure;
        TextView purchaseQty;
        CheckBox checkBox;
        LinearLayout contentLayout;

        public MaterielOrderViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.ll_title);
            materialName = itemView.findViewById(R.id.tv_material_name);
            structure = itemView.findViewById(R.id.tv_struct);
            purchaseQty = itemView.findViewById(R.id.tv_caigou);
            checkBox = itemView.findViewById(R.id.cb_checked);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public interface OnCheckListener {
        void onItemChecked(final int position, boolean isCheck);
    }
}
