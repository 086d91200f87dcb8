/*
 * An area with an id and a display name; toString returns the name, so list and spinner adapters
 * that render items with toString show it, or null when it is unset.
 */
package com.galrolix.kingforerepair.bean;

/**
 * 区域
 */
public class AreaBean {

    public static final String ALL_AREA = "全部区域";

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
