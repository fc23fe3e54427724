package lanvario;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

/**
 * Input capture mode. It keeps one or more initializers built from the module's registers. It
 * holds the "IC" input pin, tracks the ICI_INT interrupt, and requests or releases the timer and
 * sync-source modules that the selected clock and sync settings name.
 */
public class Icapv4DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    public static final boolean ON = true;
    public static final boolean OFF = false;
    public static final boolean SET = true;
    public static final boolean RESET = false;


    public static final String IC_MODE = "ICM";
    public static final String IC_MODE_OFF = "Off";
    public static final String IC_CLK = "ICTSEL";
    public static final String IC_TRIG_SYNC = "ICTRIG";
    public static final String IC_TRIG_SYNC_SELECT = "SYNCSEL";

    // interrupt names used
    public static final String INTERRUPT_INPUT = "ICI_INT";
    //to generate handler prototype
    public static final String INTERRUPT_INPUT_FUNCTION = "Input";
    //to generate C interrupt source config (drv_api.c)
    public static final String INTERRUPT_INPUT_DISPLAY = "Signal Input";

    /**
     * Used both as the pin name passed to requestPin and as a substring test on allocated pins, so
     * any pin whose name in this module contains "IC" is taken as the input pin.
     */
    private final String IC_INPUT_PIN = "IC";
    private Pin inputPin = null;

    private final int ALERT_ID_NO_INPUT_CAPTURE_PIN = 0;
    private final String ALERT_MESSAGE_NO_INPUT_CAPTURE_PIN = "The IC pin is not allocated to this module";

    String instanceNumber;
    private Icapv4DefaultModeViewer viewer;
    private DefaultModuleModel model;

    /** if code generation was successful and the PCG has not intervening changes represent the settings valid for this code
     * triggers code regeneration when the configuration once again changes
     */
    private boolean codeGenerated;



    public Icapv4DefaultMode(Module moduleBase) {
        super(moduleBase, "IC");
        // The class [aA-zZ] strips every ASCII letter (plus the symbols between 'Z' and 'a') and
        // leaves the digits. For example, "IC3" gives "3".
        instanceNumber = moduleBase.getModuleName().replaceAll("[aA-zZ]", "");
        model = new DefaultModuleModel( "IC",instanceNumber,"drv_");
    }

    /** When a PCG input pin is allocated to a module, the module will receive a callback through this method.  Typically, the
     * module will check the pinInUsingModuleName, pinName, and perhaps pinLabel fields of the pin object to determine if this
     * is the pin for which it has been waiting.If it is the correct pin, the module can remove any notifications of error and
     * any messages about error, do any necessary configuration (set direction, etc), and other such actions to configure itself.
     * Valid operation with the correct pin is the strongly preferred behavior of an MCC module.
     */
    public String pinAllocated(Pin pin) {
        // This is a substring match, not an equality test, so names such as "IC" or "IC1" both
        // count.
        if(pin.getNameInUsingModule().contains(IC_INPUT_PIN)){
            setInputCapturePin(pin); // pin associated with module correctly allocated, configure it
            removeAlert(ALERT_ID_NO_INPUT_CAPTURE_PIN); // no error, remove any previous error notification
        }
        return null;
    }

    // method used by PCG when a pin is being deallocated
    public void pinDeallocated(Pin pin) {
        // if the pin needed by this module was deallocated
        if(pin.getNameInUsingModule().contains(IC_INPUT_PIN)){
            this.inputPin = null; // the pin is no longer this module's

            // demonstration of how a module can notify a client that it has an error.
            reportAlert(ALERT_ID_NO_INPUT_CAPTURE_PIN,ALERT_MESSAGE_NO_INPUT_CAPTURE_PIN);
        }
    }

    private void addNewInitializer(String name) {
        // add the module's registers to the new initializer, then add it to the model
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while(registersIterator.hasNext()) {
            init.add(registersIterator.next().getRegisterInterface());
        }
        model.addInitializer(init);
        // The new initializer is appended, so it becomes the selected one. With two initializers
        // already present, the index becomes 2.
        model.setSelectedInitializer(model.getInitializers().size() - 1);
    }

    private void displayCurrentInitializerSettings() {
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        // Relies on the selected index being within the initializer list.
        Initializer initializer = model.getInitializers().get(selectedInitializerIndex);
        //update viewer with selected initializer's settings
        // to be updated accordingly to mode specific module settings
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex,
                initializer.getOptionByAlias(IC_MODE),
                initializer.getOptionByAlias(IC_CLK),
                initializer.getOptionByAlias(IC_TRIG_SYNC),
                initializer.getOptionByAlias(IC_TRIG_SYNC_SELECT));
    }

    public ModeContainer getViewer() {
        return this.viewer;
    }

    public void enableMode() {
        ModuleData data = super.getModuleData();

        if (this.model == null) {
            this.model = new DefaultModuleModel("IC",instanceNumber);
        }
        // Guarantees at least one initializer, because displayCurrentInitializerSettings reads the
        // selected one.
        if (this.model.getInitializers().isEmpty()) {
            this.addNewInitializer("InitializerDefault");
        }

        // Main part of the UI 
        // Contains settings for initializers to be generated
        this.viewer = new Icapv4DefaultModeViewer(this.model.getInitializers(),
                data.getSetting(this.IC_MODE),
                data.getSetting(this.IC_CLK),
                data.getSetting(this.IC_TRIG_SYNC_SELECT),
                data.getModuleName()
                );
        this.viewer.setName(this.getModuleName());
        this.viewer.addViewerListener(this);

        // Must come after the viewer is created, since it pushes values into the viewer.
        this.displayCurrentInitializerSettings();

        // we need the PCG manager because it manages the association
        // of interrupt names to what the interrupt is used for
        PCGManager.getManager().addPCGListener(this);

        // check if the template pin (Controlled through a Setting) is still allocated
        if (this.inputPin == null) {
            // A pin is requested only when free. Otherwise the alert stays up until pinAllocated
            // clears it.
            if (PCGManager.getManager().isPinAvailable(IC_INPUT_PIN, this.moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(IC_INPUT_PIN, this.moduleBase);
                this.setInputCapturePin(pin);
            } else {
                super.reportAlert(ALERT_ID_NO_INPUT_CAPTURE_PIN, ALERT_MESSAGE_NO_INPUT_CAPTURE_PIN);
            }
        }
        boolean state = this.model.getUseInterrupt();
        // The checkbox is cleared first and set only when the interrupt is both enabled and
        // recorded in the model. This keeps it from showing a stale state.
        this.viewer.setICIE(OFF);
        // Keep the INTERRUPT_INPUT name for the interrupt which is used by this module.
        // The support code uses this name to track which event the interrupt represents (T2Interrupt, etc.)
        // Adding it to the interrupt list in a generic manner allows the code generator code to remain generic and not
        // rely on any per-module specific data
        if (state && this.model.usesInterrupt(INTERRUPT_INPUT)) {
            this.addToIntSrcList(this.INTERRUPT_INPUT, this.INTERRUPT_INPUT_DISPLAY, this.INTERRUPT_INPUT_FUNCTION);
            this.viewer.setICIE(SET);
        }
    }

    public void additionalActions() {
        PCGManager.getManager().addPCGListener(this);
        this.addToGenerateList();
        needsFocus();
    }

    public void cleanUp() {
        if (this.viewer != null) {
            this.viewer.removeViewerListener(this);
            this.viewer.cleanUp();
        }
        if (this.model != null) {
            this.model.cleanUp();
        }
        PCGManager manager = PCGManager.getManager();
        // The reference is dropped after release, so a later enableMode requests the pin again.
        if (this.inputPin != null) {
            manager.releasePin(this.inputPin);
            this.inputPin = null;
        }
        manager.removePCGListener(this);
        this.removeFromGenerateList();
        this.removeAllInterrupts();
    }

    public SaveConfigurationData getSaveConfiguration() {
        // add model's initializer(s) into the configuration save data object
        SaveConfigurationData retVal = new SaveConfigurationData(this.model.getInitializers());
        // Stored as "true" or "false". reloadConfiguration reads it back under the same key.
        retVal.addSetting(this.INTERRUPT_INPUT, Boolean.toString(this.model.usesInterrupt(this.INTERRUPT_INPUT)));
        retVal.setSaveProperty("mcc.save.pin", "auto");
        return retVal;
    }

    public String getConfigurationDescription() {
        return this.getModeName(); // This can be the same as the mode name.
    }

    public void codeGenerationSuccessful() {
        // The module leaves the generate list until the next setting change in viewerChanged sets
        // codeGenerated back to false and re-adds it.
        this.removeFromGenerateList();
        this.codeGenerated = true;
    }

    public void codeGenerationFailed() {
    }


    // retrieve the model for equality checks
    @Override
    public ModuleConfigurationModel getDataModel() {
        return this.model;
    }

    // get the settings from the loaded configuration
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        if (this.model == null) {
            this.model = new DefaultModuleModel("IC",instanceNumber);
        }
        // model reload:
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        // Each reloaded initializer gets the full register set before its options are applied, so
        // setOption has registers to write into. Reloaded initializers are appended to any already
        // in the model.
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());
            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext()) {
                init.add(registersIterator.next().getRegisterInterface());
            }
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }

            Iterator<String> additionalSettings = next.getAdditionalSettings();
            while (additionalSettings.hasNext()) {
                String settingName = additionalSettings.next();
                init.setAdditionalSetting(settingName, next.getAdditionalSetting(settingName));
            }

            this.model.addInitializer(init);
        }
        // Interrupt reload
        String savedInterrupt = data.getOtherSettingOption(this.INTERRUPT_INPUT);
        boolean state = false;
        // A configuration saved without this setting reloads with the interrupt off.
        if (savedInterrupt != null) {
            state = Boolean.parseBoolean(savedInterrupt);
        }
        if (state) {  
            this.model.addUsedInterrupt(getModuleData().getInterrupt(this.INTERRUPT_INPUT));
        }
        return null;
    }

    public String getCTemplate() {
        return "/lanvario/templates/template_c.c";
    }

    public String getHTemplate() {
        return "/lanvario/templates/template_h.h";
    }

    public void pcgSettingChanged(PCGEvent evt) {
        Object source = evt.getSource();
        if (source instanceof PCGManager) {
            pcgManagerActionPerformed(evt);
        }
    }

    public void viewerChanged(ViewerEvent ve) {
        String property = ve.getProperty();
        String type = ve.getType();
        //Action or setting? 
        if (type.equals("action")) {
            this.viewerAction(ve);
        } else if (type.equals("setting")) {
            if (property.equals(this.INTERRUPT_INPUT)) {
                boolean use = OFF;  // did the user just check or uncheck the add an interrupt box?
                // Only the exact value "enabled" turns the interrupt on. Any other value removes
                // it.
                if (ve.getValue().equals("enabled")) {
                    this.addToIntSrcList(this.INTERRUPT_INPUT, this.INTERRUPT_INPUT_DISPLAY, this.INTERRUPT_INPUT_FUNCTION );
                    use = true;
                } else {
                    this.removeAllInterrupts();
                }
                this.viewer.setICIE(use);
            } else if(property.equals(this.IC_MODE)) {
                // Turning the module off releases the clock and sync modules, and turning it back
                // on requests them again, under the rules of the clock and sync branches below.
                boolean off = ve.getValue().equals(this.IC_MODE_OFF);
                if (off != this.model.getSelectedInitializer().getOption(this.IC_MODE).equals(this.IC_MODE_OFF)) {
                    String clkValue = this.model.getSelectedInitializer().getOption(this.IC_CLK);
                    String trigSncValue = this.model.getSelectedInitializer().getOption(this.IC_TRIG_SYNC_SELECT);
                    if (clkValue.contains("TMR") && !this.model.anyInitializerExceptSelectedUses(this.IC_CLK, clkValue)) {
                        if (off) super.releaseModule(clkValue, this); else super.requestModule(clkValue, null, null);
                    }
                    if (!trigSncValue.contains("None") && !trigSncValue.contains("CTMU") && !trigSncValue.contains("Self")
                            && !trigSncValue.equals(clkValue)
                            && !this.model.anyInitializerExceptSelectedUses(this.IC_TRIG_SYNC_SELECT, trigSncValue)) {
                        if (off) super.releaseModule(trigSncValue, this); else super.requestModule(trigSncValue, null, null);
                    }
                }
                this.model.updateSelectedInitializer(property, ve.getValue().toString());
                this.displayCurrentInitializerSettings();
            } else if (property.equals(this.IC_CLK)) {
                // The old clock and sync values are read before updateSelectedInitializer at the
                // end of this branch. Moving the update earlier would make oldValue equal the new
                // value.
                String mode = this.model.getSelectedInitializer().getOption(this.IC_MODE);
                String value = ve.getValue().toString();
                String oldValue = this.model.getSelectedInitializer().getOption(this.IC_CLK);
                String trigSncValue = this.model.getSelectedInitializer().getOption(this.IC_TRIG_SYNC_SELECT);
                // The old timer is released only if it is a timer, is not also the sync source,
                // and no other initializer uses it. Skipping these checks would release a module
                // still in use. When mode is Off it was already released on the switch to Off.
                if (oldValue.contains("TMR") && !oldValue.equals(trigSncValue)) {
                    if (!this.model.anyInitializerExceptSelectedUses(this.IC_CLK, oldValue)) {
                        // releasing the Timer module
                        if (!mode.equalsIgnoreCase(this.IC_MODE_OFF)) {
                            super.releaseModule(oldValue, this);
                        }
                    }
                }
                // A timer is requested only once across initializers. When mode is Off nothing is
                // requested.
                if (value.contains("TMR")) {
                    if (!this.model.anyInitializerExceptSelectedUses(this.IC_CLK, value)) {
                        // requesting Timer module
                        if (!mode.equalsIgnoreCase(this.IC_MODE_OFF)) {
                            super.requestModule(value, null, null);
                        }
                    }
                }
                this.model.updateSelectedInitializer(property, ve.getValue().toString());
                this.displayCurrentInitializerSettings();
            } else if (property.equals(this.IC_TRIG_SYNC_SELECT)) {
                String mode = this.model.getSelectedInitializer().getOption(this.IC_MODE);
                String value = ve.getValue().toString();
                String oldValue = this.model.getSelectedInitializer().getOption(this.IC_TRIG_SYNC_SELECT);
                String clkValue = this.model.getSelectedInitializer().getOption(this.IC_CLK);
                // "None", "CTMU" and "Self" are not sources handled through releaseModule here. A
                // source equal to the clock value stays held for the clock.
                if (!oldValue.contains("None") && !oldValue.contains("CTMU") && !oldValue.contains("Self")
                        && !oldValue.equals(clkValue)) {
                    if (!this.model.anyInitializerExceptSelectedUses(this.IC_TRIG_SYNC_SELECT, oldValue)) {
                        // releasing the sync source module
                        if (!mode.equalsIgnoreCase(this.IC_MODE_OFF)) {
                            super.releaseModule(oldValue, this);
                        }

                    }
                }
                // Same rules as the clock branch: request only real sources not already used by
                // another initializer, and only while mode is not Off.
                if (!value.contains("None") && !value.contains("CTMU") && !value.contains("Self")) {
                    if (!this.model.anyInitializerExceptSelectedUses(this.IC_TRIG_SYNC_SELECT, value)) {
                        // requesting the sync source module
                        if (!mode.equalsIgnoreCase(this.IC_MODE_OFF)) {
                            super.requestModule(value, null, null);
                        }
                    }
                }
                this.model.updateSelectedInitializer(property, ve.getValue().toString());
                this.displayCurrentInitializerSettings();
            } else {
                // Names that are module settings are updated directly. Anything else is treated as
                // an alias.
                if (super.getModuleData().containsSetting(property)) {
                    this.model.updateSelectedInitializer(property, ve.getValue().toString());
                } else {
                    this.model.updateSelectedInitializerByAlias(property, ve.getValue().toString());
                }
                this.displayCurrentInitializerSettings();
            }
        }
        // If we had already generated code, then removed it from the generated list, we add it back only if a property other than the initializerChanged has been altered.
        if (this.codeGenerated && !property.equals("initializerChanged")) {
            this.codeGenerated = false;
            this.addToGenerateList();
        }
    }

    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty();

        if (property.equals("addInitializer")) {
            // The name is made unique against existing initializers, starting from
            // "InitializeNew".
            this.addNewInitializer(Initializer.getInitializerUniqueName("InitializeNew", this.model.getInitializers()));
            this.displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            this.model.removeSelectedInitializer();// Remove an initializer from the list.
            this.displayCurrentInitializerSettings();
        } else if (property.equals("initializerChanged")) {
            // The viewer sends the index as an Integer. A value of another type fails this cast.
            int selectedInitializerIndex = (Integer) ve.getValue();
            // the view and model are already updated,all that needs to be done
            // is update the selected initializer.
            this.model.setSelectedInitializer(selectedInitializerIndex);
            // Need to set all parameters for the current initializer
            // and display them
            this.displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            this.model.setSelectedInitializerName(ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
            this.model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }

    private void viewerSetting(ViewerEvent ve) {
        String property = ve.getProperty();
        String option = ve.getValue().toString();
        this.model.updateSelectedInitializer(property,option);
    }

    public void moduleChanged(ModuleEvent me) {
    }
    
    /**
     * pin must not be null. The pin is configured as a digital input every time it is assigned.
     */
    private void setInputCapturePin(Pin pin) {
        this.inputPin = pin; // obtain a PCG pin reference
        this.inputPin.setDirection(Pin.INPUT); // make this pin a digital input
        this.inputPin.setDigital(true);
    }

    /**
     * Handles what PCGManager sends out.
     * @param evt
     */
    private void pcgManagerActionPerformed(PCGEvent evt) {
        if (evt.getEventType().equals("clockChanged")) { //clock changed event
        }
    }
}
