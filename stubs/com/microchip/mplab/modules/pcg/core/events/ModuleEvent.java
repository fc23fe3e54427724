package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

/** Stand-in for the PCG host: a change of another module. */
public class ModuleEvent extends EventObject {

    public ModuleEvent(Object source) {
        super(source);
    }
}
