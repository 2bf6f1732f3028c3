/*
 * Describes a metric by title, key, data source name and profile name, plus lists of granularity
 * options grouped under string keys. getGranularity looks up one key's list and returns the first
 * entry whose seconds match, or null. equals and hashCode use only title, key and the
 * granularities map, so dataSourceName and profileName never affect equality. The map comparison
 * in turn relies on Granularity.equals for the list elements.
 */
package com.lanteto.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LandscapeMetric {

    private String dataSourceName;
    /**
     * Starts as an empty HashMap, so lookups work before any setter runs. setGranularities and
     * withGranularities store the caller's map as given, so it must not be null when
     * getGranularity calls containsKey on it.
     */
    private Map<String, List<Granularity>> granularities = new HashMap<>();
    private String key;
    private String profileName;
    private String title;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LandscapeMetric)) {
            return false;
        }
        LandscapeMetric landscapeMetric = (LandscapeMetric) o;
        return new EqualsBuilder()
                .append(title, landscapeMetric.title)
                .append(key, landscapeMetric.key)
                .append(granularities, landscapeMetric.granularities)
                .isEquals();
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public Map<String, List<Granularity>> getGranularities() {
        return granularities;
    }

    /**
     * Linear scan: if key "day" holds entries with seconds 3600 and 86400, asking for ("day",
     * 86400) returns the second entry, while an unknown key or no match returns null. Each entry's
     * seconds must be non-null, because the comparison unboxes it to int.
     */
    public Granularity getGranularity(String granularityKey, int seconds) {
        if (granularities.containsKey(granularityKey)) {
            for (Granularity granularity : granularities.get(granularityKey)) {
                if (granularity.getSeconds() == seconds) {
                    return granularity;
                }
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(title)
                .append(key)
                .append(granularities)
                .toHashCode();
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public void setGranularities(Map<String, List<Granularity>> granularities) {
        this.granularities = granularities;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public LandscapeMetric withGranularities(Map<String, List<Granularity>> granularities) {
        this.granularities = granularities;
        return this;
    }

    public LandscapeMetric withKey(String key) {
        this.key = key;
        return this;
    }

    public LandscapeMetric withTitle(String title) {
        this.title = title;
        return this;
    }
}
