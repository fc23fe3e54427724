package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/** Stand-in for the PCG host: a saved configuration read back from the properties of SaveConfigurationData. */
public class ReloadModuleData extends Properties {

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        List<ReloadedInitializer> initializers = new ArrayList<>();
        for (int i = 0; containsKey("init." + i + ".name"); i++) {
            initializers.add(new ReloadedInitializer("init." + i + "."));
        }
        return initializers.iterator();
    }

    public String getOtherSettingOption(String name) {
        return getProperty("setting." + name);
    }

    private Iterator<String> namesAfter(String prefix) {
        return stringPropertyNames().stream().filter(key -> key.startsWith(prefix))
                .map(key -> key.substring(prefix.length())).iterator();
    }

    public class ReloadedInitializer {

        private final String key;

        ReloadedInitializer(String key) {
            this.key = key;
        }

        public String getName() {
            return getProperty(key + "name");
        }

        public String getComment() {
            return getProperty(key + "comment");
        }

        public Iterator<String> getSettings() {
            return namesAfter(key + "option.");
        }

        public String getOption(String setting) {
            return getProperty(key + "option." + setting);
        }

        public Iterator<String> getAdditionalSettings() {
            return namesAfter(key + "additional.");
        }

        public String getAdditionalSetting(String setting) {
            return getProperty(key + "additional." + setting);
        }
    }
}
