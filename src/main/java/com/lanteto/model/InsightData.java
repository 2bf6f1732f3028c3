/*
 * Carries the payload of an insight. Most related entities (block, board, connector, post, source,
 * space, invitee) are loosely typed maps, while client, user, item and items are model objects.
 * All values are stored by reference, with no copying or validation. Two setters return this for
 * chaining, and the rest are plain void setters.
 */
package com.lanteto.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class InsightData implements Serializable {

    /**
     * Block and board maps take Object values, so callers must cast each entry to its actual type
     * when reading it.
     */
    private Map<String, Object> block;
    private Map<String, Object> board;
    private User client;
    /**
     * The color string and the Color object are separate fields. Setting one never updates the
     * other, so readers must know which one the producer filled.
     */
    private String color;
    private Color colorObj;
    /**
     * These maps hold only String values, unlike block and board.
     */
    private Map<String, String> connector;
    /**
     * Start and end dates are kept as unparsed strings; no format is checked here.
     */
    private String endDate;
    private Map<String, String> invitee;
    /**
     * A single item and the items list are independent, and either or both may be null.
     */
    private DataItem item;
    private List<DataItem> items;
    private Map<String, String> post;
    /**
     * The recipients list is stored as passed, so later changes by the caller are visible through
     * getRecipients.
     */
    private List<String> recipients;
    private Map<String, String> source;
    private List<DataSource> sources;
    private Map<String, String> space;
    private String startDate;
    private String title;
    private User user;

    public Map<String, Object> getBlock() {
        return block;
    }

    public Map<String, Object> getBoard() {
        return this.board;
    }

    public User getClient() {
        return client;
    }

    public String getColor() {
        return this.color;
    }

    public Color getColorObj() {
        return colorObj;
    }

    public Map<String, String> getConnector() {
        return this.connector;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public Map<String, String> getInvitee() {
        return invitee;
    }

    public DataItem getItem() {
        return this.item;
    }

    public List<DataItem> getItems() {
        return items;
    }

    public Map<String, String> getPost() {
        return this.post;
    }

    public List<String> getRecipients() {
        return this.recipients;
    }

    public Map<String, String> getSource() {
        return this.source;
    }

    public List<DataSource> getSources() {
        return this.sources;
    }

    public Map<String, String> getSpace() {
        return this.space;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getTitle() {
        return this.title;
    }

    public User getUser() {
        return user;
    }

    public void setBlock(Map<String, Object> block) {
        this.block = block;
    }

    public void setBoard(Map<String, Object> board) {
        this.board = board;
    }

    public void setClient(User client) {
        this.client = client;
    }

    /**
     * Returns this so calls can be chained. Only setColor and setColorObj do so in this class.
     */
    public InsightData setColor(String color) {
        this.color = color;

        return this;
    }

    /**
     * Writes only colorObj; the color string field is left untouched.
     */
    public InsightData setColorObj(Color color) {
        this.colorObj = color;

        return this;
    }

    public void setConnector(Map<String, String> connector) {
        this.connector = connector;
    }

    public void setEndDate(String date) {
        this.endDate = date;
    }

    public void setInvitee(Map<String, String> invitee) {
        this.invitee = invitee;
    }

    public void setItem(DataItem item) {
        this.item = item;
    }

    public void setItems(List<DataItem> items) {
        this.items = items;
    }

    public void setPost(Map<String, String> post) {
        this.post = post;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public void setSource(Map<String, String> source) {
        this.source = source;
    }

    public void setSources(List<DataSource> sources) {
        this.sources = sources;
    }

    public void setSpace(Map<String, String> space) {
        this.space = space;
    }

    public void setStartDate(String date) {
        this.startDate = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
