package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

/** Stand-in for the PCG host: an event that the PCG manager sends to its listeners. */
public class PCGEvent extends EventObject {

    private final String eventType;

    public PCGEvent(Object source, String eventType) {
        super(source);
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
