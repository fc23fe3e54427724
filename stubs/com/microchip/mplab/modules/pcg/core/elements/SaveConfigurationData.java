package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the PCG host: a mode's saved configuration, as the properties that the host writes
 * to a file and reads back as ReloadModuleData.
 */
public class SaveConfigurationData extends Properties {

    public SaveConfigurationData(List<Initializer> initializers) {
        for (int i = 0; i < initializers.size(); i++) {
            Initializer init = initializers.get(i);
            String key = "init." + i + ".";
            setProperty(key + "name", init.getName());
            setProperty(key + "comment", init.getComment());
            for (Register register : init.getRegisters()) {
                register.getOptions().forEach((setting, option) -> setProperty(key + "option." + setting, option));
            }
            init.getAdditionalSettings().forEach((setting, value) -> setProperty(key + "additional." + setting, value));
        }
    }

    public void addSetting(String name, String value) {
        setProperty("setting." + name, value);
    }

    public void setSaveProperty(String name, String value) {
        setProperty(name, value);
    }
}
