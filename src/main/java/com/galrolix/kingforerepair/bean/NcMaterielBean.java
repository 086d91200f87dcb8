/*
 * Holds one Nc materiel order as an order record plus a list of waybill records, each held in a
 * nested static class with getters. The two local-only fields are transient, which Java
 * serialization, and Gson by default, leave out; after such parsing they read 0 and false until
 * app code sets them. Nearly every value, quantities and dates included, is a String, so any
 * arithmetic on them needs parsing first.
 */
package com.galrolix.kingforerepair.bean;

import java.util.List;

/**
 * NC物料订单（S-NC/getOrderInquiry 返回的一项）
 */
public class NcMaterielBean {

    /**
     * 到货数量，只在本地使用
     */
    public transient int daohuoNum;
    /**
     * Selection flag; only setChecked changes it.
     */
    private transient boolean checked;
    /**
     * Neither listOrder nor listWaybills has a setter, and both stay null unless parsing fills
     * them, so getListWaybills can return null rather than an empty list.
     */
    private ListOrderBean listOrder;
    private List<ListWaybillsBean> listWaybills;

    public ListOrderBean getListOrder() {
        return listOrder;
    }

    public List<ListWaybillsBean> getListWaybills() {
        return listWaybills;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Order-level record; only type and materialName have setters, so those two are the only
     * values code outside it can change.
     */
    public static class ListOrderBean {
        private StructureBean structure;
        /**
         * The lowercase n followed by a capital C gives the getters the names getnCWarehouse and
         * getnCStorageRoom.
         */
        private String nCWarehouse;
        private String nCStorageRoom;
        private String type;
        private String materialCode;
        private String materialName;
        private String materialModel;
        private String materialSpecs;
        private String materialCompany;
        /**
         * Quantities are Strings, and as text "10" sorts before "4"; numeric work needs
         * Integer.parseInt or similar, which throws NumberFormatException on empty or non-numeric
         * text.
         */
        private String orderQuantity;
        private String quantityArrived;
        private String purchaseDate;
        private String supplier;
        private String ncPurchaseDepartment;
        private String purchaseOrderNum;
        private String purchaser;
        private String ncOrg;
        /**
         * The same pair of ids, orderId and subOrderId, also appears on each ListWaybillsBean.
         */
        private String orderId;
        private String subOrderId;

        public StructureBean getStructure() {
            return structure;
        }

        public String getnCWarehouse() {
            return nCWarehouse;
        }

        public String getnCStorageRoom() {
            return nCStorageRoom;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getMaterialModel() {
            return materialModel;
        }

        public String getMaterialSpecs() {
            return materialSpecs;
        }

        public String getMaterialCompany() {
            return materialCompany;
        }

        public String getOrderQuantity() {
            return orderQuantity;
        }

        public String getQuantityArrived() {
            return quantityArrived;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public String getSupplier() {
            return supplier;
        }

        public String getNcPurchaseDepartment() {
            return ncPurchaseDepartment;
        }

        public String getPurchaseOrderNum() {
            return purchaseOrderNum;
        }

        public String getPurchaser() {
            return purchaser;
        }

        public String getNcOrg() {
            return ncOrg;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSubOrderId() {
            return subOrderId;
        }
    }

    /**
     * Carries only a name; getStructure returns null when the order has none.
     */
    public static class StructureBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Waybill record; quantity is a String like the order quantities, and generating is kept as
     * text too.
     */
    public static class ListWaybillsBean {
        private String orderId;
        private String subOrderId;
        private String quantity;
        private String generating;

        public String getOrderId() {
            return orderId;
        }

        public String getSubOrderId() {
            return subOrderId;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getGenerating() {
            return generating;
        }
    }
}
