package com.lanteto.model;

import java.io.Serializable;
import java.util.List;

/**
 * The getter and setter names use MetricSettings while the field is metricsettings, so bean
 * mappers see the property metricSettings.
 */
public class ScorecardsSettings implements Serializable {

    private List<MetricSetting> metricsettings;
    private Scorecard scorecard;
    private List<Scorecard> scorecards;

    public List<MetricSetting> getMetricSettings() {
        return metricsettings;
    }

    public Scorecard getScorecard() {
        return scorecard;
    }

    public List<Scorecard> getScorecards() {
        return scorecards;
    }

    /**
     * These setters return this so calls can be chained.
     */
    public ScorecardsSettings setMetricSettings(List<MetricSetting> metricsettings) {
        this.metricsettings = metricsettings;

        return this;
    }

    public ScorecardsSettings setScorecard(Scorecard scorecard) {
        this.scorecard = scorecard;

        return this;
    }

    public ScorecardsSettings setScorecards(List<Scorecard> scorecards) {
        this.scorecards = scorecards;

        return this;
    }
}
