/*
 * Same three-level shape as the order detail holder, here for a device repair. An outer success
 * flag and message wrap one DataBean with the device order's fields, and that DataBean in turn
 * owns one HandleInfoBean. The nested objects are never created here, so getData and getHandleInfo
 * return null until set, and each level needs a null check before its fields are read. Values are
 * stored as given, without parsing or validation.
 */
package com.galrolix.kingforerepair.bean;

public class PersonalDeviceDetailBean {

    /**
     * success starts false, so a never-set flag reads as a failure.
     */
    private boolean success;
    private String msg;
    /**
     * data may be null even when success is true, since nothing here links the two.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * isback is a primitive int, so an unset value reads 0, the same as an explicit 0. Every
         * other DataBean field except handleInfo is a String and reads null when unset.
         */
        private int isback;
        private String area;
        private String repapro;
        private String spec;
        private String repaobj;
        private String repatent;
        private String stepname;
        private String remark;
        private String repaman;
        private String unitname;
        private String idno;
        /**
         * fulltime, sendtime, meettime, begintime and endtime are strings, so no ordering between
         * them is checked or enforced here.
         */
        private String fulltime;
        private String sendtime;
        private String meettime;
        private String begintime;
        private String endtime;
        private String implremark;
        /**
         * handleInfo stays null until setHandleInfo runs; read its fields only after a null check.
         */
        private HandleInfoBean handleInfo;

        public int getIsback() {
            return isback;
        }

        public void setIsback(int isback) {
            this.isback = isback;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getRepapro() {
            return repapro;
        }

        public void setRepapro(String repapro) {
            this.repapro = repapro;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getRepaobj() {
            return repaobj;
        }

        public void setRepaobj(String repaobj) {
            this.repaobj = repaobj;
        }

        public String getRepatent() {
            return repatent;
        }

        public void setRepatent(String repatent) {
            this.repatent = repatent;
        }

        public String getStepname() {
            return stepname;
        }

        public void setStepname(String stepname) {
            this.stepname = stepname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRepaman() {
            return repaman;
        }

        public void setRepaman(String repaman) {
            this.repaman = repaman;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public String getIdno() {
            return idno;
        }

        public void setIdno(String idno) {
            this.idno = idno;
        }

        public String getFulltime() {
            return fulltime;
        }

        public void setFulltime(String fulltime) {
            this.fulltime = fulltime;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public String getMeettime() {
            return meettime;
        }

        public void setMeettime(String meettime) {
            this.meettime = meettime;
        }

        public String getBegintime() {
            return begintime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getImplremark() {
            return implremark;
        }

        public void setImplremark(String implremark) {
            this.implremark = implremark;
        }

        public HandleInfoBean getHandleInfo() {
            return handleInfo;
        }

        public void setHandleInfo(HandleInfoBean handleInfo) {
            this.handleInfo = handleInfo;
        }

        /**
         * Differs from the order detail's HandleInfoBean: it has equipcode and no mode, and
         * equipcode is its only field without a setter.
         */
        public static class HandleInfoBean {

            private String owerusers;
            private String material;
            /**
             * nums is a primitive int, so an unset count reads 0 and looks the same as a real
             * zero.
             */
            private int nums;
            /**
             * equipcode can be read through getEquipcode but has no setter, so it stays null
             * unless a reflective filler sets it.
             */
            private String equipcode;
            private String remark;
            private String musicfile;
            /**
             * images and musicfile are single strings, stored exactly as given.
             */
            private String images;

            public String getOwerusers() {
                return owerusers;
            }

            public void setOwerusers(String owerusers) {
                this.owerusers = owerusers;
            }

            public String getMaterial() {
                return material;
            }

            public void setMaterial(String material) {
                this.material = material;
            }

            public int getNums() {
                return nums;
            }

            public void setNums(int nums) {
                this.nums = nums;
            }

            public String getEquipcode() {
                return equipcode;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getMusicfile() {
                return musicfile;
            }

            public void setMusicfile(String musicfile) {
                this.musicfile = musicfile;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }
        }
    }
}
