package com.microchip.mplab.modules.pcg.core.elements;

/** Stand-in for the PCG host: an interrupt of the device data, with its flag and enable bits. */
public class Interrupt {

    private final String name;
    private final String flag;
    private final String enable;
    // handler name, set when the interrupt is used
    private String function;

    public Interrupt(String name, String flag, String enable) {
        this.name = name;
        this.flag = flag;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public String getEnable() {
        return enable;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
