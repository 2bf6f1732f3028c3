/*
 * A Scorecard subtype that adds a scheduleDay string to equality. equals and hashCode both defer
 * to Scorecard first and then fold in scheduleDay. Two summaries with equal scorecard parts but
 * different days are therefore unequal.
 */
package com.lanteto.model;

public class WeeklySummary extends Scorecard {

    private String scheduleDay;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing exact classes means a subclass instance never equals a WeeklySummary, even
        // with equal fields.
        if (o == null || WeeklySummary.class != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        WeeklySummary other = (WeeklySummary) o;
        if (scheduleDay != null ? !scheduleDay.equals(other.scheduleDay) : other.scheduleDay != null)
            return false;
        return true;
    }

    public String getScheduleDay() {
        return scheduleDay;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null scheduleDay contributes 0, which matches equals treating two null days as equal.
        result = 31 * result + (scheduleDay != null ? scheduleDay.hashCode() : 0);
        return result;
    }

    public void setScheduleDay(String scheduleDay) {
        this.scheduleDay = scheduleDay;
    }
}
