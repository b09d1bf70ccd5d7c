/*
 * Holds one event as plain mutable fields with no checks, so any of them may be null. KSBiSdk
 * fills it, and the data client turns its id, description and body into the JSON it posts.
 */
package com.fenredor.data.client.whalesdk;

import java.util.Map;

/**
 * One event for the data server: its id, its description and its body.
 */
public class EventInfo {
    private String eventId;
    private String eventDesc;
    private Map<String, String> eventBody;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public Map<String, String> getEventBody() {
        return eventBody;
    }

    public void setEventBody(Map<String, String> eventBody) {
        this.eventBody = eventBody;
    }
}
