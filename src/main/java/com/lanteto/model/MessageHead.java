/*
 * Describes the head of a message: text fields, an image, a block, a score, a card title and date
 * range, and a list of metric items. Card dates are kept as strings and are written through
 * setters whose names differ from their getters.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageHead implements Serializable {

    private Block block;
    private String body;
    private String cardEndDate;
    private String cardStartDate;
    private String cardTitle;
    private String image;
    /**
     * Starts as an empty list, so getMetrics is non-null unless setMetrics is given null.
     */
    private List<DataItem> metrics = new ArrayList<DataItem>();
    /**
     * Double wrapper, so a head may have no score.
     */
    private Double score;
    private String subtitle;
    private String title;

    public Block getBlock() {
        return block;
    }

    public String getBody() {
        return this.body;
    }

    public String getCardEndDate() {
        return this.cardEndDate;
    }

    public String getCardStartDate() {
        return this.cardStartDate;
    }

    public String getCardTitle() {
        return this.cardTitle;
    }

    public String getImage() {
        return this.image;
    }

    public List<DataItem> getMetrics() {
        return this.metrics;
    }

    public Double getScore() {
        return this.score;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Only this setter writes cardStartDate; no setter named setCardStartDate exists, so bean
     * tools that pair getters and setters by name see two separate properties.
     */
    public void setCardFromDate(String cardFromDate) {
        cardStartDate = cardFromDate;
    }

    public void setCardTitle(String title) {
        this.cardTitle = title;
    }

    /**
     * Only this setter writes cardEndDate, which getCardEndDate reads.
     */
    public void setCardToDate(String cardToDate) {
        cardEndDate = cardToDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMetrics(List<DataItem> metrics) {
        this.metrics = metrics;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSubtitle(String title) {
        this.subtitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
