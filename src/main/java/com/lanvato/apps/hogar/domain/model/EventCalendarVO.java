/*
 * Holds two counts, all events and events with a recording, with getters only.
 */
package com.lanvato.apps.hogar.domain.model;

public class EventCalendarVO {

    int events, eventsWithRecording;

    public int getEvents() {
        return events;
    }

    public int getEventsWithRecording() {
        return eventsWithRecording;
    }
}
