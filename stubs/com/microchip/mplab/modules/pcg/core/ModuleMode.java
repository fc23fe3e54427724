package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Interrupt;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the PCG host's base of a module mode: it keeps the host's side of each call and
 * prints a line for each host action.
 */
public abstract class ModuleMode {

    protected final Module moduleBase;
    private final String modeName;
    private final Map<Integer, String> alerts = new HashMap<>();
    // a module is loaded once, however often it is requested
    private final Set<String> requestedModules = new LinkedHashSet<>();
    private boolean onGenerateList;

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public String getModuleName() {
        return moduleBase.getModuleName();
    }

    public String getModeName() {
        return modeName;
    }

    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    public Set<String> getRequestedModules() {
        return requestedModules;
    }

    public boolean isOnGenerateList() {
        return onGenerateList;
    }

    public void reportAlert(int id, String message) {
        alerts.put(id, message);
        host("alert " + id + " raised: " + message);
    }

    public void removeAlert(int id) {
        alerts.remove(id);
        host("alert " + id + " cleared");
    }

    public void addToIntSrcList(String name, String display, String function) {
        Interrupt interrupt = getModuleData().getInterrupt(name);
        interrupt.setFunction(function);
        getDataModel().addUsedInterrupt(interrupt);
        host("interrupt " + name + " (" + display + ") added");
    }

    public void removeAllInterrupts() {
        getDataModel().getInterrupts().clear();
        host("interrupts removed");
    }

    public void addToGenerateList() {
        onGenerateList = true;
        host("put on the generate list");
    }

    public void removeFromGenerateList() {
        onGenerateList = false;
        host("taken off the generate list");
    }

    public void requestModule(String name, Object settings, Object callback) {
        requestedModules.add(name);
        host("module " + name + " requested");
    }

    public void releaseModule(String name, ModuleMode requester) {
        requestedModules.remove(name);
        host("module " + name + " released by " + requester.getModuleName());
    }

    public void needsFocus() {
        host("needs focus");
    }

    private void host(String action) {
        System.out.println(getModuleName() + ": " + action);
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();

    public abstract void pcgSettingChanged(PCGEvent evt);
}
