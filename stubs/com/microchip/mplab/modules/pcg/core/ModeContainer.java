package com.microchip.mplab.modules.pcg.core;

import javax.swing.JPanel;

/** Stand-in for the PCG host: the panel that holds a mode's setup screen. */
public class ModeContainer extends JPanel {
}
