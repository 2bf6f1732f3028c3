/*
 * Serializable item carrying board, block and item identifiers, a board name, an item title, a
 * data position and a string-keyed map of extra values; the primitive fields read 0 until set.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TreeItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The map is final and created for each instance, so it is never null. setExtra on an existing
     * key replaces the value, and getExtra on an unknown key returns null. Every stored value must
     * be Serializable for the item to be written to a stream.
     */
    private final Map<String, Object> extra = new HashMap<>();
    private int blockDataPosition;
    private int blockId;
    private int boardId;
    private String boardName;
    private long itemId;
    private String itemTitle;

    public int getBlockDataPosition() {
        return blockDataPosition;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getBoardId() {
        return boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public Object getExtra(String key) {
        return extra.get(key);
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setBlockDataPosition(int blockDataPosition) {
        this.blockDataPosition = blockDataPosition;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setExtra(String key, Object value) {
        extra.put(key, value);
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
}
