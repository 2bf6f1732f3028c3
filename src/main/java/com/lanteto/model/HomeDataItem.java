/*
 * Groups a board with its list of blocks and a position, and lets items be sorted by position and
 * then by board name. Two items are equal when their board and position match; blocks play no part
 * in equality or ordering. The hash uses only the board, which stays consistent with equals
 * because equal items always share a board.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.List;

public class HomeDataItem implements Serializable, Comparable<HomeDataItem> {

    private static final long serialVersionUID = 1L;

    private List<Block> blocks;
    private Board board;
    private Integer position;

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass is never equal to a plain
        // HomeDataItem.
        if(HomeDataItem.class != obj.getClass()) {
            return false;
        }
        final HomeDataItem other = (HomeDataItem)obj;
        if(this.board == null) {
            if(other.board != null) {
                return false;
            }
        } else if(!this.board.equals(other.board)) {
            return false;
        }
        if(this.position == null) {
            if(other.position != null) {
                return false;
            }
        } else if(!this.position.equals(other.position)) {
            return false;
        }

        return true;
    }

    public List<Block> getBlocks() {
        return this.blocks;
    }

    public Board getBoard() {
        return this.board;
    }

    public Integer getPosition() {
        return this.position;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Position is left out of the hash. Items on the same board but at different positions
        // collide, yet equal items still hash alike.
        result = prime * result + ((this.board == null) ? 0 : this.board.hashCode());
        return result;
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    /**
     * The parameter is a primitive int that is autoboxed, so this setter cannot clear position
     * back to null.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return (HomeDataItem.class.getSimpleName() + "(" + this.position + ";" + this.board + ")");
    }

    @Override
    public int compareTo(HomeDataItem o) {
        if(o == null) {
            return 1;
        }
        if(o == this) {
            return 0;
        }

        // Both positions must be set, because unboxing a null Integer here throws
        // NullPointerException. For example, positions 3 and 5 give d = -2, so this item sorts
        // first.
        int d = this.getPosition() - o.getPosition();

        // On a position tie, an item with no board sorts before one with a board (-2 or 2). Two
        // boards are ordered by name. Two null boards fall through to 0.
        if(d == 0) {
            if(this.board == null) {
                if(o.board != null) {
                    return -2;
                }
            } else {
                if(o.board == null) {
                    return 2;
                }

                return this.board.getName().compareTo(o.board.getName());
            }
        } else {
            return d;
        }

        return 0;
    }
}
