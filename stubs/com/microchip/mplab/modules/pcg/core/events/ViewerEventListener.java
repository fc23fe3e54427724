package com.microchip.mplab.modules.pcg.core.events;

/** Stand-in for the PCG host: receives the changes made on a setup screen. */
public interface ViewerEventListener {

    void viewerChanged(ViewerEvent ve);
}
