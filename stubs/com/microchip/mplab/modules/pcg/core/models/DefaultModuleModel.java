/*
 * Holds a module's name, instance and prefix, a list of initializers with one selected by index,
 * and the used interrupts keyed by name in insertion order. Every selected-initializer method acts
 * on the entry at that index, so the index must point into the list before any of them is called.
 */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Interrupt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PCG host: a module's initializers, the selected one, and the interrupts it
 * uses. The templates read name, instance and prefix to name the driver.
 */
public class DefaultModuleModel implements ModuleConfigurationModel {

    private final String name;
    private final String instance;
    private final String prefix;
    private final List<Initializer> initializers = new ArrayList<>();
    private final Map<String, Interrupt> interrupts = new LinkedHashMap<>();
    private int selectedInitializer;

    public DefaultModuleModel(String name, String instance) {
        this(name, instance, "");
    }

    public DefaultModuleModel(String name, String instance, String prefix) {
        this.name = name;
        this.instance = instance;
        this.prefix = prefix;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getInstance() {
        return instance;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selectedInitializer);
    }

    public int getSelectedInitializerIndex() {
        return selectedInitializer;
    }

    public void setSelectedInitializer(int index) {
        selectedInitializer = index;
    }

    public void updateSelectedInitializer(String setting, String option) {
        getSelectedInitializer().setOption(setting, option);
    }

    public void updateSelectedInitializerByAlias(String alias, String option) {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    public boolean anyInitializerExceptSelectedUses(String setting, String option) {
        for (int i = 0; i < initializers.size(); i++) {
            if (i != selectedInitializer && option.equals(initializers.get(i).getOption(setting))) {
                return true;
            }
        }
        return false;
    }

    public void removeSelectedInitializer() {
        initializers.remove(selectedInitializer);
        selectedInitializer = Math.min(selectedInitializer, initializers.size() - 1);
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public boolean getUseInterrupt() {
        return !interrupts.isEmpty();
    }

    public boolean usesInterrupt(String name) {
        return interrupts.containsKey(name);
    }

    @Override
    public Map<String, Interrupt> getInterrupts() {
        return interrupts;
    }

    @Override
    public void addUsedInterrupt(Interrupt interrupt) {
        interrupts.put(interrupt.getName(), interrupt);
    }

    public void cleanUp() {
        initializers.clear();
    }
}
