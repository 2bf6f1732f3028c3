package com.lanteto.view.touch;

/**
 * A row that shows when a drag picks it up and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
