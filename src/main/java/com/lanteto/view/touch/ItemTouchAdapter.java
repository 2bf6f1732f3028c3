package com.lanteto.view.touch;

/**
 * An adapter whose rows can be dragged to another place (and, if it allows, swiped away).
 */
public interface ItemTouchAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemSelected();

    void onItemDismiss(int position);

    boolean isItemDismissable(int position);
}
