/*
 * Lists the materials chosen for use, each row showing the material name with its specification,
 * the quantity with its unit, and minus and plus buttons. The adapter never changes a quantity
 * itself. A button press only calls the registered OnNumChangeListener with "minus" or "plus" and
 * the row position, so that listener must update the item and refresh the list.
 */
package com.galrolix.kingforerepair.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.UseMaterial;

public class UseMaterialAdapter extends BaseRecycleAdapter<UseMaterial> {

    public UseMaterialAdapter(Context context) {
        super(context);
    }

    private OnNumChangeListener numChangeListener;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_use_material, parent, false);
        return new UseMaterialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        UseMaterialViewHolder useMaterialViewHolder = (UseMaterialViewHolder) holder;
        final UseMaterial useMaterial = items.get(position);
        // Joins name and specification with a hyphen, so a name "Cable" with specification "2.5mm"
        // shows as "Cable-2.5mm".
        String material = useMaterial.getMaterialName() + "-" + useMaterial.getSpecifications();
        useMaterialViewHolder.materialText.setText(material);

        // The count is written straight before the unit with no space, so 3 and "m" give "3m".
        String num = String.valueOf(useMaterial.getNum()) + useMaterial.getMainUnit();
        useMaterialViewHolder.numText.setText(num);

        // Presses are dropped while no listener is registered; the position passed is the one this
        // holder was bound with.
        useMaterialViewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numChangeListener != null) {
                    numChangeListener.onNumChange("minus", position);
                }
            }
        });
        useMaterialViewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numChangeListener != null) {
                    numChangeListener.onNumChange("plus", position);
                }
            }
        });
        // Logs, at error level, the class name and hex hash code of the item on every bind.
        LogUtils.logError("===11========useMaterial============" + useMaterial.getClass().getName() + "@" + Integer.toHexString(useMaterial.hashCode()));
    }

    public void setNumChangeListener(OnNumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    class UseMaterialViewHolder extends BaseViewHolder {
        TextView materialText;
        TextView numText;
        ImageView minusButton;
        ImageView plusButton;

        public UseMaterialViewHolder(View itemView) {
            super(itemView);

            materialText = itemView.findViewById(R.id.et_use_material);
            numText = itemView.findViewById(R.id.tv_material_num);
            minusButton = itemView.findViewById(R.id.img_ic_minus);
            plusButton = itemView.findViewById(R.id.img_ic_plus);
        }
    }

    /**
     * type is "minus" or "plus", matching the button pressed in the row at position.
     */
    public interface OnNumChangeListener {

        void onNumChange(String type, int position);
    }
}
