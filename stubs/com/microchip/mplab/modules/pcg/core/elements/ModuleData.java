package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.List;

/** Stand-in for the PCG host: a module's device data, its registers and interrupts. */
public class ModuleData {

    private final String moduleName;
    private final List<Register> registers;
    private final List<Interrupt> interrupts;

    public ModuleData(String moduleName, List<Register> registers, List<Interrupt> interrupts) {
        this.moduleName = moduleName;
        this.registers = registers;
        this.interrupts = interrupts;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    public Setting getSetting(String name) {
        for (Register register : registers) {
            for (Setting setting : register.getSettings()) {
                if (setting.getName().equals(name)) {
                    return setting;
                }
            }
        }
        return null;
    }

    public boolean containsSetting(String name) {
        return getSetting(name) != null;
    }

    public Interrupt getInterrupt(String name) {
        return interrupts.stream().filter(interrupt -> interrupt.getName().equals(name)).findFirst().orElse(null);
    }
}
