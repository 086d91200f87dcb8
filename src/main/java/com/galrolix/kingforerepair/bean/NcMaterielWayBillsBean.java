/*
 * Pairs an int index with an NcMaterielBean in public fields set by the constructor.
 */
package com.galrolix.kingforerepair.bean;

public class NcMaterielWayBillsBean {

    public NcMaterielWayBillsBean(int wayBillIndex, NcMaterielBean bean) {
        this.wayBillIndex = wayBillIndex;
        this.bean = bean;
    }

    public int wayBillIndex;
    public NcMaterielBean bean;


}
