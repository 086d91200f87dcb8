/*
 * Wraps whatever adapter is set so that only the selected position gets a real item from the
 * wrapped adapter, while every other position the pager asks for gets a placeholder Page with no
 * item and no view. A page change listener added in the constructor calls notifyDataSetChanged on
 * each selection. getItemPosition then answers POSITION_NONE for two kinds of Page: a placeholder
 * that has become current, and a real page that no longer is. The pager drops those Pages and asks
 * instantiateItem again, so the old page is destroyed and the new one is created for real. Pages
 * whose state still matches stay as they are.
 */
package com.galrolix.kingforerepair.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 不预加载相邻页的ViewPager：只有当前页由适配器创建，相邻页只占位，切换页后旧页被销毁、新页重新创建
 */
public class NoPreloadViewPager extends ViewPager {

    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * The wrapper now in use, or null when no adapter is set; the selection listener reads it.
     */
    private CurrentPageAdapter pageAdapter;

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageAdapter != null) {
                    // Makes the pager call getItemPosition again for every Page it holds, which is
                    // how the switch of real item happens.
                    pageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter passes null through, so the pager is cleared as usual and the listener
        // does nothing.
        pageAdapter = adapter == null ? null : new CurrentPageAdapter(adapter);
        super.setAdapter(pageAdapter);
    }

    /**
     * Remembers the position a Page was made for and, only for the current page, the wrapped
     * adapter's item.
     */
    private static class Page {
        int position;
        Object item;
    }

    /** 只为当前页调用被包装的适配器，其余位置返回空的占位页 */
    private class CurrentPageAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        CurrentPageAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Page page = new Page();
            page.position = position;
            // Compared with the current item at creation time, so a Page made for a neighbour
            // stays a placeholder until a selection change recreates it.
            if (position == getCurrentItem()) {
                page.item = adapter.instantiateItem(container, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            // Placeholders were never made by the wrapped adapter, so they are not handed to it to
            // destroy.
            if (page.item != null) {
                adapter.destroyItem(container, position, page.item);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            if (page.item != null) {
                adapter.setPrimaryItem(container, position, page.item);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Page page = (Page) object;
            // A placeholder matches no view, so it shows nothing in its slot.
            return page.item != null && adapter.isViewFromObject(view, page.item);
        }

        @Override
        public int getItemPosition(Object object) {
            Page page = (Page) object;
            boolean current = page.position == getCurrentItem();
            // Example with page 2 selected and then page 3: the Page for 2 holds an item but is no
            // longer current, so it gets NONE and is destroyed; the placeholder for 3 is now
            // current without an item, so it also gets NONE and is recreated with a real item; the
            // placeholder for 4 stays UNCHANGED.
            return current == (page.item != null) ? POSITION_UNCHANGED : POSITION_NONE;
        }
    }
}
