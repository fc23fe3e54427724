package com.microchip.mplab.modules.pcg.core.elements;

/** Stand-in for the PCG host: a device pin, under the name that the using module gives it. */
public class Pin {

    public static final int INPUT = 1;

    private final String nameInUsingModule;
    private int direction;
    private boolean digital;

    public Pin(String nameInUsingModule) {
        this.nameInUsingModule = nameInUsingModule;
    }

    public String getNameInUsingModule() {
        return nameInUsingModule;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }
}
