package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the PCG host: a setting of a register, at a bit position, with named options and
 * their values. The first option is the default.
 */
public class Setting {

    private final String name;
    private final String alias;
    private final int position;
    private final Map<String, Integer> options = new LinkedHashMap<>();

    /** options: pairs of an option name and its value */
    public Setting(String name, String alias, int position, Object... options) {
        this.name = name;
        this.alias = alias;
        this.position = position;
        for (int i = 0; i < options.length; i += 2) {
            this.options.put((String) options[i], (Integer) options[i + 1]);
        }
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, Integer> getOptions() {
        return options;
    }

    public int valueOf(String option) {
        return options.get(option) << position;
    }
}
