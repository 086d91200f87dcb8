/*
 * Three nested holders describe one order's detail. The outer object carries a success flag and a
 * message around one DataBean; DataBean carries the order's fields as strings plus one
 * HandleInfoBean with the handling fields. Nothing here creates the nested objects, so getData and
 * getHandleInfo return null until their setters run, and a reader has to null-check each level.
 * Every value is stored as given: nothing is parsed, trimmed or validated.
 */
package com.galrolix.kingforerepair.bean;

public class PersonalDetailsBean {

    /**
     * A boolean field starts false, so an object whose flag was never set reads as a failure.
     */
    private boolean success;
    private String msg;
    /**
     * Nothing ties data to success: data can be set while success is false, or left null while it
     * is true, so check both.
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

    /**
     * Every order field here is a String, including the four fields ending in time, so comparing
     * or sorting them needs parsing by the reader; null and empty are both possible and are not
     * told apart here.
     */
    public static class DataBean {

        private String ilabel;
        private String region;
        private String idno;
        private String paperaman;
        private String papertell;
        private String remark;
        private String sendtime;
        private String meettime;
        private String begintime;
        private String endtime;
        private String area;
        private String papertype;
        private String yytoptime;
        private String yybacktime;
        private String repaman;
        private String slarname;
        /**
         * handleInfo is the only nested object in DataBean; it stays null until setHandleInfo
         * runs.
         */
        private HandleInfoBean handleInfo;

        public String getIlabel() {
            return ilabel;
        }

        public void setIlabel(String ilabel) {
            this.ilabel = ilabel;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getIdno() {
            return idno;
        }

        public void setIdno(String idno) {
            this.idno = idno;
        }

        public String getPaperaman() {
            return paperaman;
        }

        public void setPaperaman(String paperaman) {
            this.paperaman = paperaman;
        }

        public String getPapertell() {
            return papertell;
        }

        public void setPapertell(String papertell) {
            this.papertell = papertell;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPapertype() {
            return papertype;
        }

        public void setPapertype(String papertype) {
            this.papertype = papertype;
        }

        public String getYytoptime() {
            return yytoptime;
        }

        public void setYytoptime(String yytoptime) {
            this.yytoptime = yytoptime;
        }

        public String getYybacktime() {
            return yybacktime;
        }

        public void setYybacktime(String yybacktime) {
            this.yybacktime = yybacktime;
        }

        public String getRepaman() {
            return repaman;
        }

        public void setRepaman(String repaman) {
            this.repaman = repaman;
        }

        public String getSlarname() {
            return slarname;
        }

        public void setSlarname(String slarname) {
            this.slarname = slarname;
        }

        public HandleInfoBean getHandleInfo() {
            return handleInfo;
        }

        public void setHandleInfo(HandleInfoBean handleInfo) {
            this.handleInfo = handleInfo;
        }

        /**
         * A plain holder one level down; every field here has a setter except mode.
         */
        public static class HandleInfoBean {

            private String material;
            /**
             * nums is a primitive int, so an unset count reads 0 and cannot be told apart from a
             * real zero; the other fields are strings and read null when unset.
             */
            private int nums;
            private String owerusers;
            /**
             * mode has a getter but no setter, so code using this class can read it, but a value
             * only gets in by reflection; otherwise it stays null.
             */
            private String mode;
            private String musicfile;
            private String remark;
            /**
             * images, like musicfile, is one String; whatever it holds is stored as given and is
             * not split or checked here.
             */
            private String images;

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

            public String getOwerusers() {
                return owerusers;
            }

            public void setOwerusers(String owerusers) {
                this.owerusers = owerusers;
            }

            public String getMode() {
                return mode;
            }

            public String getMusicfile() {
                return musicfile;
            }

            public void setMusicfile(String musicfile) {
                this.musicfile = musicfile;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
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
