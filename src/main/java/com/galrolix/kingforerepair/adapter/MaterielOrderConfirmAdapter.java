/*
 * Shows NcMaterielBean rows for confirmation, each with material name, structure, ordered quantity
 * and the bean's daohuoNum count, and offers minus and plus buttons beside that count. The adapter
 * never changes the count itself. Each button reports an action string and the row position to the
 * OnCountChangeListener. That listener has to update daohuoNum and have the row rebound before the
 * new value shows.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.NcMaterielBean;

public class MaterielOrderConfirmAdapter extends BaseRecycleAdapter<NcMaterielBean> {

    /**
     * Null until setOnCountChangeListener is called; while it is null, the minus and plus buttons
     * do nothing.
     */
    private OnCountChangeListener listener;

    public MaterielOrderConfirmAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_materiel_order_confirm, parent, false);
        return new ConfirmViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final NcMaterielBean bean = items.get(position);
        ConfirmViewHolder confirmHolder = (ConfirmViewHolder) holder;
        // The bean must carry a list order with a structure, since both are dereferenced below
        // without a null check.
        NcMaterielBean.ListOrderBean listOrderBean = bean.getListOrder();
        confirmHolder.materialName.setText(listOrderBean.getMaterialName());
        confirmHolder.purchaseQty.setText(listOrderBean.getOrderQuantity() + listOrderBean.getMaterialCompany());

        confirmHolder.structure.setText(listOrderBean.getStructure().getName());

        // String.valueOf turns daohuoNum into text, and the material company value is appended
        // directly after it with no space between.
        confirmHolder.materialNum.setText(String.valueOf(bean.daohuoNum) + listOrderBean.getMaterialCompany());

        confirmHolder.minusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The action is the fixed string "minus" here and "plus" below, so a listener
                    // telling them apart must compare against exactly these values.
                    listener.onCountChanged("minus", position);
                }
            }
        });
        confirmHolder.plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountChanged("plus", position);
                }
            }
        });
    }

    class ConfirmViewHolder extends BaseViewHolder {

        TextView materialName;
        TextView structure;
        TextView purchaseQty;
        LinearLayout contentLayout;
        TextView materialNum;

        ImageView minusIcon;
        ImageView plusIcon;

        public ConfirmViewHolder(View itemView) {
            super(itemView);
            materialName = itemView.findViewById(R.id.tv_mater_name);
            structure = itemView.findViewById(R.id.tv_struct);
            purchaseQty = itemView.findViewById(R.id.tv_caigou);
            contentLayout = itemView.findViewById(R.id.ll_content);
            materialNum = itemView.findViewById(R.id.tv_material_num);
            minusIcon = itemView.findViewById(R.id.img_ic_minus);
            plusIcon = itemView.findViewById(R.id.img_ic_plus);
        }
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the pressed button's action string and the adapter position, taken at bind time, of
     * the row whose count should change.
     */
    public interface OnCountChangeListener {
        void onCountChanged(String action, int position);
    }
}
