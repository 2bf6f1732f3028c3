/*
 * Extends MetricKey with a block id, compare and interval values, its own id, a metrickey string
 * and a free-form extra map. It replaces the inherited key-based equality with equality on blockId
 * plus metrickey, so the inherited key has no effect on equals or hashCode here.
 */
package com.lanteto.model;

import java.util.HashMap;
import java.util.Map;

public class MetricSetting extends MetricKey {

    private static final long serialVersionUID = 1L;

    private Integer blockId;
    private Integer compare;
    private Integer id;
    private Integer interval;
    private String metrickey;
    /**
     * Final and never replaced. Callers add entries through the map returned by getExtra.
     */
    private final Map<String, Object> extra = new HashMap<>();

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj == null) {
            return false;
        } else {
            // Requires the exact class, so subclass instances are never equal.
            if(MetricSetting.class != obj.getClass()) {
                return false;
            }

            final MetricSetting metricSetting = (MetricSetting)obj;
            // A null blockId matches only a null blockId. For example, settings with blockId 4 and
            // metrickey "a" are equal even if their ids or intervals differ.
            boolean result = this.blockId != null ? blockId.equals(metricSetting.blockId) :
                  metricSetting.blockId == null;
            if(!result) {
                return false;
            } else {
                return this.metrickey != null ? this.metrickey.equals(metricSetting.metrickey) :
                      metricSetting.metrickey == null;
            }

        }
    }

    public Integer getBlockId() {
        return this.blockId;
    }

    public Integer getCompare() {
        return this.compare;
    }

    public Map<String, Object> getExtra() {
        return this.extra;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getInterval() {
        return this.interval;
    }

    public String getMetrickey() {
        return this.metrickey;
    }

    @Override
    public int hashCode() {
        int result = this.blockId != null ? this.blockId.hashCode() : 0;
        // Uses the same two fields as equals. For example, blockId 4 with a null metrickey gives
        // 31 * 4 + 0 = 124.
        result = 31 * result + (this.metrickey != null ? this.metrickey.hashCode() : 0);
        return result;
    }

    public MetricSetting setBlockId(Integer blockId) {
        this.blockId = blockId;

        return this;
    }

    public MetricSetting setCompare(Integer compare) {
        this.compare = compare;

        return this;
    }

    /**
     * Returns MetricSetting rather than void, so it can be chained with the other setters here.
     */
    public MetricSetting setId(Integer id) {
        this.id = id;

        return this;
    }

    public MetricSetting setInterval(Integer interval) {
        this.interval = interval;

        return this;
    }

    public MetricSetting setMetrickey(String metrickey) {
        this.metrickey = metrickey;

        return this;
    }

    /**
     * Static accessor for the serialization version constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
