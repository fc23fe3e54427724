package com.microchip.mplab.modules.pcg.core.events;

/** Stand-in for the PCG host: receives the changes of other modules. */
public interface ModuleEventListener {

    void moduleChanged(ModuleEvent me);
}
