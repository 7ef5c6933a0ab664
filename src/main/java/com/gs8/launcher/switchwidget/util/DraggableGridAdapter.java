package com.gs8.launcher.switchwidget.util;

import android.view.View;

/**
 * Supplies the items and views for a draggable grid. After swapItems, getItem and getView should
 * report the new order.
 */
public interface DraggableGridAdapter {

    /**
     * Returns the number of items in this adapter.
     */
    public int getCount();

    /**
     * Returns the object which should be represented by a view at the given index.
     */
    public Object getItem(int index);

    /**
     * Instantiates a view based on getItem() at the given position.
     */
    public View getView(int index);

    /**
     * Should swap the given items.
     */
    public void swapItems(int indexA, int indexB);

}
