package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the PCG host: a register of the device data, or an initializer's copy of it. */
public class Register {

    private final String name;
    private final List<Setting> settings;
    // setting name -> chosen option
    private final Map<String, String> options = new LinkedHashMap<>();

    public Register(String name, Setting... settings) {
        this.name = name;
        this.settings = List.of(settings);
        for (Setting setting : settings) {
            options.put(setting.getName(), setting.getOptions().keySet().iterator().next());
        }
    }

    /** a copy with every setting at its default option */
    public Register getRegisterInterface() {
        return new Register(name, settings.toArray(new Setting[0]));
    }

    public String getName() {
        return name;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    /** the register value that the chosen options give, as in 0x0003 */
    public String getHex() {
        int value = 0;
        for (Setting setting : settings) {
            value |= setting.valueOf(options.get(setting.getName()));
        }
        return String.format("0x%04X", value);
    }
}
