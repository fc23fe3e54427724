/*
 * Tests drive Icapv4DefaultMode the way a user of its setup screen would: each test enables the
 * mode, takes its viewer, works its package-private controls and then checks the mode's alerts,
 * requested modules, held pin, data model, saved properties or generated C files. Swing calls such
 * as setSelectedItem, doClick and postActionEvent fire the viewer's listeners, so each change
 * reaches the mode through the viewer's events. JUnit makes a new instance for each test, so
 * module, mode and model start fresh, but PCGManager keeps its pins in one static instance across
 * tests.
 */
package lanvario;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import host.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Drives the mode through its setup screen on the IC1 module of the host stand-in. */
class Icapv4DefaultModeTest {

    private final Module module = Main.ic1();
    private final Icapv4DefaultMode mode = new Icapv4DefaultMode(module);
    private final DefaultModuleModel model = (DefaultModuleModel) mode.getDataModel();
    /**
     * Set by enable and reassigned when a test enables a second mode, so it refers to the screen
     * of the mode enabled last.
     */
    private Icapv4DefaultModeViewer viewer;

    /**
     * The viewer is taken only after enableMode and additionalActions. The cast reaches the
     * viewer's package-private controls because this test shares the lanvario package.
     */
    private void enable(Icapv4DefaultMode mode) {
        mode.enableMode();
        mode.additionalActions();
        viewer = (Icapv4DefaultModeViewer) mode.getViewer();
    }

    @Test
    void enableModeShowsDefaultInitializerAndHoldsThePin() {
        enable(mode);
        assertEquals("InitializerDefault", viewer.initializerList.getSelectedItem());
        assertEquals("Off", viewer.icm.getSelectedItem());
        // The viewer enables Remove only when there is more than one initializer, and a fresh mode
        // has just the default one.
        assertFalse(viewer.removeButton.isEnabled());
        assertFalse(PCGManager.getManager().isPinAvailable("IC", module));
        assertTrue(mode.getAlerts().isEmpty());
        assertTrue(mode.isOnGenerateList());
    }

    @Test
    void takenPinRaisesTheAlertUntilThePinIsAllocated() {
        // Holding the IC pin before the mode is enabled leads to the alert. get(0) reads alert id
        // 0, not a list position.
        Pin pin = PCGManager.getManager().requestPin("IC", module);
        enable(mode);
        assertEquals("The IC pin is not allocated to this module", mode.getAlerts().get(0));
        mode.pinAllocated(pin);
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals(Pin.INPUT, pin.getDirection());
        assertTrue(pin.isDigital());
        PCGManager.getManager().releasePin(pin);
        // Releasing the pin and reporting the deallocation brings alert 0 back, and a second
        // enableMode holds the pin again.
        mode.pinDeallocated(pin);
        assertTrue(mode.getAlerts().containsKey(0));
        mode.enableMode();
        assertFalse(PCGManager.getManager().isPinAvailable("IC", module));
    }

    @Test
    void screenSettingsReachTheSelectedInitializer() {
        enable(mode);
        // doClick ticks the box and fires its action, so the viewer sends "Trigger", which is read
        // back by setting name from the selected initializer.
        viewer.ictrig.doClick();
        assertEquals("Trigger", model.getSelectedInitializer().getOption("ICTRIG"));
    }

    @Test
    void timersAreHeldWhileAnyInitializerUsesThem() {
        enable(mode);
        // With ICM still Off, choosing a clock timer requests no module.
        viewer.ictsel.setSelectedItem("TMR2");
        assertEquals(Set.of(), mode.getRequestedModules());
        viewer.icm.setSelectedItem("Every edge");
        viewer.ictsel.setSelectedItem("TMR3");
        // The added initializer becomes the selected one, so the next changes apply to it: it ends
        // on TMR4 while the first stays on TMR3.
        viewer.addButton.doClick();
        viewer.icm.setSelectedItem("Every edge");
        viewer.ictsel.setSelectedItem("TMR3");
        viewer.icm.setSelectedItem("Off");
        viewer.icm.setSelectedItem("Every edge");
        viewer.ictsel.setSelectedItem("TMR4");
        assertEquals(Set.of("TMR3", "TMR4"), mode.getRequestedModules());
        // Turning the second initializer Off drops only TMR4, because the first still uses TMR3,
        // and Every edge brings TMR4 back. Set equality ignores order.
        viewer.icm.setSelectedItem("Off");
        assertEquals(Set.of("TMR3"), mode.getRequestedModules());
        viewer.icm.setSelectedItem("Every edge");
        assertEquals(Set.of("TMR3", "TMR4"), mode.getRequestedModules());
    }

    @Test
    void syncSourcesSkipNoneCtmuSelfAndTheClockTimer() {
        enable(mode);
        viewer.icm.setSelectedItem("Every edge");
        // CTMU, IC1 (Self) and later None as sync source request nothing, while TMR5 does.
        viewer.syncsel.setSelectedItem("CTMU");
        viewer.syncsel.setSelectedItem("IC1 (Self)");
        viewer.syncsel.setSelectedItem("TMR5");
        assertEquals(Set.of("TMR5"), mode.getRequestedModules());
        viewer.ictsel.setSelectedItem("TMR5");
        viewer.syncsel.setSelectedItem("None");
        assertEquals(Set.of("TMR5"), mode.getRequestedModules());
        // TMR5 as both sync source and clock is held once. Moving the clock to TMR1 adds TMR1, and
        // Off releases both.
        viewer.syncsel.setSelectedItem("TMR5");
        viewer.ictsel.setSelectedItem("TMR1");
        assertEquals(Set.of("TMR5", "TMR1"), mode.getRequestedModules());
        viewer.icm.setSelectedItem("Off");
        assertEquals(Set.of(), mode.getRequestedModules());
    }

    @Test
    void initializersAreAddedRenamedCommentedAndRemoved() {
        enable(mode);
        // Two adds give the unique names InitializeNew and InitializeNew1, and the last one added
        // is selected.
        viewer.addButton.doClick();
        viewer.addButton.doClick();
        assertEquals("InitializeNew1", viewer.initializerList.getSelectedItem());
        viewer.initializerList.setSelectedIndex(0);
        viewer.nameField.setText("Capture");
        // setText alone sends nothing. postActionEvent fires the field's action as Enter would,
        // and the name handler also rebuilds the list, so item 0 shows the new name.
        viewer.nameField.postActionEvent();
        viewer.commentField.setText("first");
        viewer.commentField.postActionEvent();
        assertEquals("Capture", viewer.initializerList.getItemAt(0));
        assertEquals("first", model.getInitializers().get(0).getComment());
        // Remove acts on the selected first initializer, which leaves InitializeNew shown and two
        // entries.
        viewer.removeButton.doClick();
        assertEquals("InitializeNew", viewer.nameField.getText());
        assertEquals(2, viewer.initializerList.getItemCount());
    }

    @Test
    void saveAndReloadKeepInitializersAndInterrupt() {
        enable(mode);
        viewer.icm.setSelectedItem("Every edge");
        viewer.commentField.setText("first");
        viewer.commentField.postActionEvent();
        viewer.icie.doClick();
        assertTrue(model.usesInterrupt("ICI_INT"));
        ReloadModuleData data = new ReloadModuleData();
        data.putAll(mode.getSaveConfiguration());
        assertEquals("auto", data.getProperty("mcc.save.pin"));
        Icapv4DefaultMode reloaded = new Icapv4DefaultMode(Main.ic1());
        // The saved properties are reloaded before enable, so the screen opens on the reloaded
        // values, and viewer now belongs to reloaded.
        reloaded.reloadConfiguration(data);
        enable(reloaded);
        assertEquals("Every edge", viewer.icm.getSelectedItem());
        assertEquals("first", viewer.commentField.getText());
        assertTrue(viewer.icie.isSelected());

        viewer.icie.doClick();
        // putAll overwrites each key the second save writes and keeps any other key from the
        // first, so the third mode reads the interrupt as off.
        data.putAll(reloaded.getSaveConfiguration());
        Icapv4DefaultMode off = new Icapv4DefaultMode(Main.ic1());
        off.reloadConfiguration(data);
        enable(off);
        assertFalse(viewer.icie.isSelected());
        assertEquals(1, viewer.initializerList.getItemCount());
    }

    @Test
    void generatesRegisterValuesAndHandlerForTwoInitializers(@TempDir Path dir) throws Exception {
        enable(mode);
        viewer.icm.setSelectedItem("Every rising edge");
        viewer.ictsel.setSelectedItem("TMR2");
        viewer.addButton.doClick();
        viewer.icie.doClick();
        // The checks match exact text, including newlines and four-space indents, so a change in
        // the template's spacing fails them. The two initializers have different options, so their
        // IC1CON1 values differ.
        Main.render(mode, dir);
        String c = Files.readString(dir.resolve("drv_ic1.c"));
        assertTrue(c.contains("void IC1_InitializerDefault(void)\n{\n    IC1CON1 = 0x0403;"));
        assertTrue(c.contains("void IC1_InitializeNew(void)\n{\n    IC1CON1 = 0x1C00;"));
        assertTrue(c.contains("IFS0bits.IC1IF = 0;\n    IC1_Input();"));
        assertTrue(Files.readString(dir.resolve("drv_ic1.h")).contains("void IC1_Input(void);"));
    }

    @Test
    void settingChangeAfterGenerationPutsTheModuleBackOnTheGenerateList() {
        enable(mode);
        viewer.addButton.doClick();
        // After a successful generation the mode leaves the generate list. Switching initializer
        // keeps it off, while a new ICM option puts it back.
        mode.codeGenerationSuccessful();
        viewer.initializerList.setSelectedIndex(0);
        assertFalse(mode.isOnGenerateList());
        viewer.icm.setSelectedItem("Every edge");
        assertTrue(mode.isOnGenerateList());
    }

    @Test
    void cleanUpReleasesThePinAndDropsTheInterrupt() {
        enable(mode);
        viewer.icie.doClick();
        // cleanUp frees the pin, drops the interrupt from the model and takes the mode off the
        // generate list.
        mode.cleanUp();
        assertTrue(PCGManager.getManager().isPinAvailable("IC", module));
        assertFalse(model.getUseInterrupt());
        assertFalse(mode.isOnGenerateList());
    }
}
