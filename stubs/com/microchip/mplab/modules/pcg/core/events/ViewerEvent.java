package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

/** Stand-in for the PCG host: a change on a setup screen, of type "action" or "setting". */
public class ViewerEvent extends EventObject {

    private final String type;
    private final String property;
    private final Object value;

    public ViewerEvent(Object source, String type, String property, Object value) {
        super(source);
        this.type = type;
        this.property = property;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
