/*
 * Captures where a list or grid item view sits on screen and how large it and its container are,
 * plus the container's item spacing, span count and orientation. Three static factories fill it:
 * one for ListView/GridView, one for RecyclerView and one for a lone view. Each factory reads the
 * view's current on-screen location and measured size, so it gives non-zero sizes only after
 * layout. Fields a factory does not set stay 0, and every factory returns null for a null
 * argument.
 */
package com.galrolix.kingforerepair.bean;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.io.Serializable;

public class ImageBDInfo implements Serializable {
    //图片相对屏幕的位置坐标以及图片的宽高
    public float x, y;
    public float parentWidth, parentHeight;
    public float width, height;
    //GirdView垂直，水平边距
    public int horizontalSpacing;
    public int verticalSpacing;
    /**
     * Items per row for grids, 1 for lists, and 0 when the container type is not recognised.
     */
    public int spanCount;
    /**
     * Filled only by the RecyclerView factory; the default 0 equals
     * LinearLayoutManager.HORIZONTAL, so an unset value reads as horizontal.
     */
    public int orientation;

    /**
     * @param adapterView
     * @param itemView
     * @return 创建GridView/ListView的ImageBDInfo，ListView水平边距为0，垂直边距为分割线高度
     */
    public static ImageBDInfo createImageBDInfo(AdapterView adapterView, View itemView) {
        if (adapterView == null || itemView == null) {
            return null;
        }
        ImageBDInfo bdInfo = new ImageBDInfo();
        // An AdapterView that is neither a ListView nor a GridView keeps spacing and span count at
        // 0 but still gets position and size.
        if (adapterView instanceof ListView) {
            ListView listView = (ListView) adapterView;
            bdInfo.horizontalSpacing = 0;
            bdInfo.verticalSpacing = listView.getDividerHeight();
            bdInfo.spanCount = 1;
        } else if (adapterView instanceof GridView) {
            GridView gridView = (GridView) adapterView;
            bdInfo.spanCount = gridView.getNumColumns();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bdInfo.horizontalSpacing = gridView.getHorizontalSpacing();
                bdInfo.verticalSpacing = gridView.getVerticalSpacing();
            } else {
                if (gridView.getNumColumns() <= 1) {
                    bdInfo.horizontalSpacing = 0;
                } else {
                    bdInfo.horizontalSpacing = (gridView.getWidth() - itemView.getWidth() * gridView.getNumColumns()) / (gridView.getNumColumns() - 1);
                }
                // Row count comes from the currently attached children only: 7 children in 3
                // columns gives ceil(7 / 3) = 3 rows, and with height 1000 and item height 300 the
                // vertical spacing is (1000 - 900) / 2 = 50.
                int rows = (int) Math.ceil((float) gridView.getChildCount() / gridView.getNumColumns());
                if (rows <= 1) {
                    bdInfo.verticalSpacing = 0;
                } else {
                    bdInfo.verticalSpacing = (gridView.getHeight() - itemView.getHeight() * rows) / (rows - 1);
                }
            }
        }
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        bdInfo.x = location[0];
        bdInfo.y = location[1];
        bdInfo.width = itemView.getWidth();
        bdInfo.height = itemView.getHeight();
        bdInfo.parentWidth = adapterView.getWidth();
        bdInfo.parentHeight = adapterView.getHeight();
        return bdInfo;
    }

    /**
     * @param recyclerView
     * @param itemView
     * @return 创建RecyclerViewImageBDInfo,水平，垂直边距都为0
     */
    public static ImageBDInfo createImageBDInfo(RecyclerView recyclerView, View itemView) {
        if (recyclerView == null || itemView == null) {
            return null;
        }
        ImageBDInfo bdInfo = new ImageBDInfo();
        bdInfo.verticalSpacing = 0;
        bdInfo.horizontalSpacing = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is tested first because it extends LinearLayoutManager; in the other
        // order grids would fall into the linear branch with span count 1.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            bdInfo.orientation = gridLayoutManager.getOrientation();
            bdInfo.spanCount = gridLayoutManager.getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            bdInfo.orientation = linearLayoutManager.getOrientation();
            bdInfo.spanCount = 1;
        }
        // A null or custom layout manager leaves orientation and span count at 0, but position and
        // size below are still filled.
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        bdInfo.x = location[0];
        bdInfo.y = location[1];
        bdInfo.width = itemView.getWidth();
        bdInfo.height = itemView.getHeight();
        bdInfo.parentWidth = recyclerView.getWidth();
        bdInfo.parentHeight = recyclerView.getHeight();
        return bdInfo;
    }

    /**
     * @param itemView
     * @return 创建基础ImageBDInfo，坐标和长宽数据
     */
    public static ImageBDInfo createImageBDInfo(View itemView) {
        if (itemView == null) {
            return null;
        }
        // Only position and size are set here; parent size, spacing, span count and orientation
        // stay 0.
        ImageBDInfo bdInfo = new ImageBDInfo();
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        bdInfo.x = location[0];
        bdInfo.y = location[1];
        bdInfo.width = itemView.getWidth();
        bdInfo.height = itemView.getHeight();
        return bdInfo;
    }

    @Override
    public String toString() {
        return "ImageBDInfo{" +
                "x=" + x +
                ", y=" + y +
                ", parentWidth=" + parentWidth +
                ", parentHeight=" + parentHeight +
                ", width=" + width +
                ", height=" + height +
                ", horizontalSpacing=" + horizontalSpacing +
                ", verticalSpacing=" + verticalSpacing +
                ", spanCount=" + spanCount +
                ", orientation=" + orientation +
                '}';
    }
}
