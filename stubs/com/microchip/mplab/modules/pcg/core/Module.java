package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;

/** Stand-in for the PCG host: a peripheral module loaded from its device data. */
public class Module {

    private final ModuleData moduleData;

    public Module(ModuleData moduleData) {
        this.moduleData = moduleData;
    }

    public String getModuleName() {
        return moduleData.getModuleName();
    }

    public ModuleData getModuleData() {
        return moduleData;
    }
}
