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
    private transient boolean checked;
    private ListOrderBean listOrder;
    private List<ListWaybillsBean> listWaybills;

    public ListOrderBean getListOrder() {
        return listOrder;
    }

    public void setListOrder(ListOrderBean listOrder) {
        this.listOrder = listOrder;
    }

    public List<ListWaybillsBean> getListWaybills() {
        return listWaybills;
    }

    public void setListWaybills(List<ListWaybillsBean> listWaybills) {
        this.listWaybills = listWaybills;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class ListOrderBean {
        private StructureBean structure;
        private String nCWarehouse;
        private String nCStorageRoom;
        private String type;
        private String materialCode;
        private String materialName;
        private String materialModel;
        private String materialSpecs;
        private String materialCompany;
        private String orderQuantity;
        private String quantityArrived;
        private String purchaseDate;
        private String supplier;
        private String ncPurchaseDepartment;
        private String purchaseOrderNum;
        private String purchaser;
        private String ncOrg;
        private String orderId;
        private String subOrderId;

        public StructureBean getStructure() {
            return structure;
        }

        public void setStructure(StructureBean structure) {
            this.structure = structure;
        }

        public String getnCWarehouse() {
            return nCWarehouse;
        }

        public void setnCWarehouse(String nCWarehouse) {
            this.nCWarehouse = nCWarehouse;
        }

        public String getnCStorageRoom() {
            return nCStorageRoom;
        }

        public void setnCStorageRoom(String nCStorageRoom) {
            this.nCStorageRoom = nCStorageRoom;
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

        public void setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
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

        public void setMaterialModel(String materialModel) {
            this.materialModel = materialModel;
        }

        public String getMaterialSpecs() {
            return materialSpecs;
        }

        public void setMaterialSpecs(String materialSpecs) {
            this.materialSpecs = materialSpecs;
        }

        public String getMaterialCompany() {
            return materialCompany;
        }

        public void setMaterialCompany(String materialCompany) {
            this.materialCompany = materialCompany;
        }

        public String getOrderQuantity() {
            return orderQuantity;
        }

        public void setOrderQuantity(String orderQuantity) {
            this.orderQuantity = orderQuantity;
        }

        public String getQuantityArrived() {
            return quantityArrived;
        }

        public void setQuantityArrived(String quantityArrived) {
            this.quantityArrived = quantityArrived;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public void setPurchaseDate(String purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

        public String getSupplier() {
            return supplier;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public String getNcPurchaseDepartment() {
            return ncPurchaseDepartment;
        }

        public void setNcPurchaseDepartment(String ncPurchaseDepartment) {
            this.ncPurchaseDepartment = ncPurchaseDepartment;
        }

        public String getPurchaseOrderNum() {
            return purchaseOrderNum;
        }

        public void setPurchaseOrderNum(String purchaseOrderNum) {
            this.purchaseOrderNum = purchaseOrderNum;
        }

        public String getPurchaser() {
            return purchaser;
        }

        public void setPurchaser(String purchaser) {
            this.purchaser = purchaser;
        }

        public String getNcOrg() {
            return ncOrg;
        }

        public void setNcOrg(String ncOrg) {
            this.ncOrg = ncOrg;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSubOrderId() {
            return subOrderId;
        }

        public void setSubOrderId(String subOrderId) {
            this.subOrderId = subOrderId;
        }
    }

    public static class StructureBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ListWaybillsBean {
        private String orderId;
        private String subOrderId;
        private String quantity;
        private String generating;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSubOrderId() {
            return subOrderId;
        }

        public void setSubOrderId(String subOrderId) {
            this.subOrderId = subOrderId;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getGenerating() {
            return generating;
        }

        public void setGenerating(String generating) {
            this.generating = generating;
        }
    }
}
