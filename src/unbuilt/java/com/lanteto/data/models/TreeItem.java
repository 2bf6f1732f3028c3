/*
 * Serializable mutable record of an item's position within a board and block, plus a string-keyed
 * map of extra values. The numeric fields read zero until set, and the name and title read null.
 */
package com.lanteto.data.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TreeItem implements Serializable {

    /**
     * Kept fixed so Java serialization does not derive an id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private int blockDataPosition;
    private int blockId;
    private int boardId;
    private String boardName;
    private long itemId;
    private String itemTitle;
    /**
     * Serialization writes these values too, so every stored value must itself be serializable or
     * writing the item fails.
     */
    private final Map<String, Object> extra = new HashMap<>();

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

    /**
     * Returns null both for a missing name and for a name stored with null.
     */
    public Object getExtra(String name) {
        return extra.get(name);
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

    /**
     * Storing under an existing name replaces the earlier value.
     */
    public void setExtra(String name, Object object) {
        extra.put(name, object);
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
}
