/*
 * An ORMLite entity for the blocks table. Its lists and maps are stored as Java-serialized blobs,
 * its board as a foreign row, and its settings are held only in memory. Flag accessors read the
 * options map and fall back to fixed defaults when a key is absent. The copy constructor copies
 * identity, type, icon, and per-item copies of data and actions. Equality needs equal ids and
 * equal data lists, while hashCode uses the id alone, which stays consistent.
 */
package com.lanteto.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

@DatabaseTable(tableName = "blocks")
public class Block implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * id = true makes this the primary key; ORMLite does not generate it, so it must be set before
     * the row is created.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField
    private String type, name, icon;
    /**
     * SERIALIZABLE stores the whole list in one column, which is why the field types are the
     * concrete Serializable ArrayList and HashMap.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<BlockData> data = new ArrayList<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Action> actions = new ArrayList<>();
    /**
     * Final, so the map is changed only in place, by setAdditionalProperty or through the map its
     * getter returns.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private final HashMap<String, Object> additionalProperties = new HashMap<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private final HashMap<String, Object> options = new HashMap<>();
    /**
     * foreignAutoCreate inserts the board when the block is created if the board's id is unset;
     * foreignAutoRefresh loads the full board whenever a block is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Board board;
    @DatabaseField
    private Integer originateFrom;
    private BlockSettings settings;
    /**
     * transient drops it from Java serialization, but it is still stored as a database column.
     */
    @DatabaseField
    private transient Integer dbPosition;

    public Block() {
        super();
    }


    /**
     * Each BlockData and Action gets its own copy, and null lists are skipped. Name, options,
     * additional properties, board, originateFrom, settings and dbPosition keep their defaults.
     */
    public Block(Block copy) {
        super();
        this.id = copy.getId();
        this.type = copy.getType();
        this.icon = copy.getIcon();
        if (copy.getData() != null) {
            for (BlockData item : copy.getData()) {
                BlockData itemCopy = new BlockData(item);
                data.add(itemCopy);
            }
        }
        if (copy.getActions() != null) {
            for (Action item : copy.getActions()) {
                Action actionCopy = new Action(item);
                actions.add(actionCopy);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof lets a subclass instance compare equal to a Block.
        if (!(obj instanceof Block)) {
            return false;
        }
        List<BlockData> objData = ((Block) obj).getData();
        // Data lists are compared element by element in order, through BlockData.equals.
        if (!this.getData().equals(objData)) {
            return false;
        }

        return new EqualsBuilder()
                .append(this.id, ((Block) obj).id)
                .isEquals();
    }

    public boolean firstSliceConversion() {
        if (this.options.containsKey("firstSliceConversion")) {
            // The stored value must be a Boolean; a null value throws NullPointerException when it
            // is unboxed. If the key is absent, the result is false.
            return (Boolean) this.options.get("firstSliceConversion");
        }
        return false;
    }

    /**
     * Returns the first action whose trigger equals the argument, or null when the trigger is null
     * or no action matches.
     */
    public Action getAction(Action.Trigger trigger) {
        if (this.actions != null && trigger != null) {
            for (Action action : this.actions) {
                if (action != null && trigger.equals(action.getTrigger())) {
                    return action;
                }
            }
        }
        return null;
    }

    public List<Action> getActions() {
        // Returns a new list, so a caller adding or removing entries leaves the block unchanged;
        // the Action objects themselves are shared.
        List<Action> actions = new ArrayList<>();
        for (Action actionsItem : this.actions) {
            actions.add(actionsItem);
        }
        return actions;
    }

    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy.
        return this.additionalProperties;
    }

    public Board getBoard() {
        return board;
    }

    public List<BlockData> getData() {
        List<BlockData> data = new ArrayList<>();
        for (BlockData item : this.data) {
            data.add(item);
        }
        return data;
    }

    public int getDbPosition() {
        // A position that was never set reads as 0.
        return dbPosition != null ? dbPosition : 0;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return this.name;
    }

    public HashMap<String, Object> getOptions() {
        return this.options;
    }

    public Integer getOriginateFrom() {
        return originateFrom;
    }

    public BlockSettings getSettings() {
        return settings;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.id).toHashCode();
    }

    public void setActions(ArrayList<Action> actions) {
        // Stores the caller's list itself, so later changes to that list show up in the block.
        this.actions = actions;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public void setData(ArrayList<BlockData> data) {
        this.data = data;
    }

    public void setDbPosition(int dbPosition) {
        this.dbPosition = dbPosition;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginateFrom(Integer originateFrom) {
        this.originateFrom = originateFrom;
    }

    public void setSettings(BlockSettings settings) {
        this.settings = settings;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean showTotal() {
        if (this.options.containsKey("showTotal")) {
            return (Boolean) this.options.get("showTotal");
        }
        // Unlike the other flags, a missing showTotal key means true.
        return true;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public Block withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

    public Block withId(Integer id) {
        this.id = id;
        return this;
    }

    public Block withType(String type) {
        this.type = type;
        return this;
    }

    public boolean yAxisAutoscale() {
        if (this.options.containsKey("yAxisAutoscale")) {
            return (Boolean) this.options.get("yAxisAutoscale");
        }
        // With no option set, autoscale is on for every type except BarChart. The type string is
        // compared with the enum name, so "BarChart" gives false and "LineChart" gives true.
        return !Type.BarChart.toString().equals(type);
    }

    public enum Type {
        /**
         * Each explicit id equals the constant's declaration index, from 0 for Main to 24 for
         * AdvancedTable.
         */
        Main(0), Number(1), CompareNumbers(2), IntervalNumbers(3),
        LineChart(4), BarChart(5), Pipeline(6), Funnel(7), Progress(8), Table(9),
        Pie(10), Messages(11), ComboChart(12),
        HorizontalBarChart(13), StackedBarChart(14), HeatMap(15),
        Leaderboard(16), Bubble(17), Candlestick(18), PolarArea(19),
        WorldMap(20), Gauge(21), Notes(22), Image(23), AdvancedTable(24);

        private final int _id;

        Type(int id) {
            this._id = id;
        }

        public static int getSeriesItemPosition(Type type) {
            // Messages and Leaderboard give 0 and every other type gives -1; a null type throws
            // NullPointerException in the switch.
            switch (type) {
                case Messages:
                case Leaderboard:
                    return 0;
                default:
                    return -1;
            }
        }

        public int getId() {
            return this._id;
        }
    }

}
