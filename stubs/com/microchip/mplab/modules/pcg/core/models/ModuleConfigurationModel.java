package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Interrupt;

import java.util.Map;

/** Stand-in for the PCG host: the model that a mode's templates are rendered from. */
public interface ModuleConfigurationModel {

    String getName();

    String getInstance();

    /** the driver's file name prefix */
    String getPrefix();

    /** used interrupts by name */
    Map<String, Interrupt> getInterrupts();

    void addUsedInterrupt(Interrupt interrupt);
}
