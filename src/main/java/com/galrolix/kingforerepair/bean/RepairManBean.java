/*
 * Read-only list of repair people; the list stays null unless filled reflectively.
 */
package com.galrolix.kingforerepair.bean;

import java.util.List;

public class RepairManBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int userId;
        private String name;
        private String phone;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Returning only the name means anything that renders entries through toString, such as an
         * ArrayAdapter, shows the name; a null name makes this return null.
         */
        @Override
        public String toString() {
            return getName();
        }
    }
}
