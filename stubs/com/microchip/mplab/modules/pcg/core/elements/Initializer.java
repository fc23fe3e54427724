package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the PCG host: a named set of register copies that one init function loads. */
public class Initializer {

    private String name;
    private String comment = "";
    private final List<Register> registers = new ArrayList<>();
    private final Map<String, String> additionalSettings = new LinkedHashMap<>();

    public Initializer(String name) {
        this.name = name;
    }

    /** the base name, or the base with the lowest number that no initializer has */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int i = 1; isUsed(name, initializers); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean isUsed(String name, List<Initializer> initializers) {
        return initializers.stream().anyMatch(init -> init.getName().equals(name));
    }

    public void add(Register register) {
        registers.add(register);
    }

    public String getOption(String settingName) {
        for (Register register : registers) {
            if (register.getOptions().containsKey(settingName)) {
                return register.getOptions().get(settingName);
            }
        }
        return null;
    }

    public void setOption(String settingName, String option) {
        for (Register register : registers) {
            register.getOptions().replace(settingName, option);
        }
    }

    public String getOptionByAlias(String alias) {
        return getOption(settingNameOf(alias));
    }

    public void setOptionByAlias(String alias, String option) {
        setOption(settingNameOf(alias), option);
    }

    private String settingNameOf(String alias) {
        for (Register register : registers) {
            for (Setting setting : register.getSettings()) {
                if (setting.getAlias().equals(alias)) {
                    return setting.getName();
                }
            }
        }
        return alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public Map<String, String> getAdditionalSettings() {
        return additionalSettings;
    }

    public void setAdditionalSetting(String name, String value) {
        additionalSettings.put(name, value);
    }
}
