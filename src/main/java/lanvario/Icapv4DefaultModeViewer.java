package lanvario;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Setup screen of the input capture mode. It shows the initializers and the selected one's ICM,
 * ICTSEL, ICTRIG and SYNCSEL settings, and the input interrupt. Each change the user makes is sent
 * to the listeners as a ViewerEvent of type "action" or "setting".
 */
public class Icapv4DefaultModeViewer extends ModeContainer {

    // ICTRIG options shown by the trigger check box
    public static final String IC_TRIG_TRIGGER = "Trigger";
    public static final String IC_TRIG_SYNC_MODE = "Sync";

    private final List<Initializer> initializers;
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    // true while the mode's values are put into the controls, so that no event is sent back
    private boolean displaying;

    final JComboBox<String> initializerList = new JComboBox<>();
    final JButton addButton = new JButton("Add initializer");
    final JButton removeButton = new JButton("Remove initializer");
    final JTextField nameField = new JTextField();
    final JTextField commentField = new JTextField();
    final JComboBox<String> icm;
    final JComboBox<String> ictsel;
    final JCheckBox ictrig = new JCheckBox("Trigger, not sync");
    final JComboBox<String> syncsel;
    final JCheckBox icie = new JCheckBox("Interrupt");

    public Icapv4DefaultModeViewer(List<Initializer> initializers, Setting icm, Setting ictsel, Setting syncsel, String moduleName) {
        this.initializers = initializers;
        this.icm = settingBox(icm, Icapv4DefaultMode.IC_MODE);
        this.ictsel = settingBox(ictsel, Icapv4DefaultMode.IC_CLK);
        this.syncsel = settingBox(syncsel, Icapv4DefaultMode.IC_TRIG_SYNC_SELECT);
        setBorder(BorderFactory.createTitledBorder(moduleName));
        setLayout(new GridLayout(0, 2, 4, 4));
        row("Initializer", initializerList);
        add(addButton);
        add(removeButton);
        row("Name (Enter)", nameField);
        row("Comment (Enter)", commentField);
        row("Mode", this.icm);
        row("Clock source", this.ictsel);
        row("Sync/trigger source", this.syncsel);
        add(ictrig);
        add(icie);

        initializerList.addActionListener(e -> send("action", "initializerChanged", initializerList.getSelectedIndex()));
        addButton.addActionListener(e -> send("action", "addInitializer", null));
        removeButton.addActionListener(e -> send("action", "removeInit", null));
        nameField.addActionListener(e -> {
            send("action", "initializerNameChanged", nameField.getText());
            displaying = true;
            showInitializers(initializerList.getSelectedIndex());
            displaying = false;
        });
        commentField.addActionListener(e -> send("action", "initializerComment", commentField.getText()));
        ictrig.addActionListener(e -> send("setting", Icapv4DefaultMode.IC_TRIG_SYNC,
                ictrig.isSelected() ? IC_TRIG_TRIGGER : IC_TRIG_SYNC_MODE));
        icie.addActionListener(e -> send("setting", Icapv4DefaultMode.INTERRUPT_INPUT, icie.isSelected() ? "enabled" : "disabled"));
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        listeners.remove(listener);
    }

    public void cleanUp() {
        listeners.clear();
        removeAll();
    }

    /** Shows the initializer at index with the given options. Sends no event. */
    public void displayCurrentInitializerSettings(int index, String icm, String ictsel, String ictrig, String syncsel) {
        displaying = true;
        showInitializers(index);
        nameField.setText(initializers.get(index).getName());
        commentField.setText(initializers.get(index).getComment());
        this.icm.setSelectedItem(icm);
        this.ictsel.setSelectedItem(ictsel);
        this.ictrig.setSelected(IC_TRIG_TRIGGER.equals(ictrig));
        this.syncsel.setSelectedItem(syncsel);
        // the mode reads the selected initializer, so one stays
        removeButton.setEnabled(initializers.size() > 1);
        displaying = false;
    }

    /** Ticks or clears the interrupt box. Sends no event. */
    public void setICIE(boolean enabled) {
        icie.setSelected(enabled);
    }

    private void showInitializers(int index) {
        initializerList.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerList.addItem(initializer.getName());
        }
        initializerList.setSelectedIndex(index);
    }

    // a chooser of the setting's options that sends the chosen one under property
    private JComboBox<String> settingBox(Setting setting, String property) {
        JComboBox<String> box = new JComboBox<>(setting.getOptions().keySet().toArray(new String[0]));
        box.addActionListener(e -> send("setting", property, box.getSelectedItem()));
        return box;
    }

    private void row(String label, JComponent component) {
        add(new JLabel(label));
        add(component);
    }

    private void send(String type, String property, Object value) {
        if (!displaying) {
            ViewerEvent ve = new ViewerEvent(this, type, property, value);
            for (ViewerEventListener listener : listeners) {
                listener.viewerChanged(ve);
            }
        }
    }
}
