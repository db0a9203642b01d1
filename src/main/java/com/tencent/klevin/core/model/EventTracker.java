package com.tencent.klevin.core.model;

/**
 * Follows one ad load for the reports: the tag its events are reported under.
 */
public class EventTracker {
    final String reportTag;

    public EventTracker(String reportTag) {
        this.reportTag = reportTag;
    }

    public String getReportTag() {
        return reportTag;
    }
}
