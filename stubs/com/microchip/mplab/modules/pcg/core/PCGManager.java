package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for the PCG host's manager: it keeps the PCG listeners and the pins that modules hold. */
public class PCGManager {

    private static final PCGManager manager = new PCGManager();
    private final Set<ModuleMode> listeners = new LinkedHashSet<>();
    private final Map<Pin, Module> heldPins = new HashMap<>();

    public static PCGManager getManager() {
        return manager;
    }

    public void addPCGListener(ModuleMode listener) {
        listeners.add(listener);
    }

    public void removePCGListener(ModuleMode listener) {
        listeners.remove(listener);
    }

    public boolean isPinAvailable(String name, Module module) {
        return heldPins.entrySet().stream()
                .noneMatch(held -> held.getValue() == module && held.getKey().getNameInUsingModule().equals(name));
    }

    public Pin requestPin(String name, Module module) {
        Pin pin = new Pin(name);
        heldPins.put(pin, module);
        return pin;
    }

    public void releasePin(Pin pin) {
        heldPins.remove(pin);
    }
}
