/*
 * Builds the IC1 module's registers, settings and interrupt, and wraps them in an input capture
 * mode. It reloads that mode from the saved properties file when one exists, then enables the mode
 * and shows its viewer with a Generate button. Generate renders the C and H templates into the
 * folder (first argument, or generated), reports success or failure to the mode, and stores the
 * configuration either way. Closing the window calls cleanUp.
 */
package host;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.elements.Interrupt;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;
import freemarker.template.Configuration;
import freemarker.template.TemplateException;
import lanvario.Icapv4DefaultMode;

import javax.swing.JButton;
import javax.swing.JFrame;
import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Stands in for the PCG host: shows the IC1 module's input capture mode; Generate writes the driver
 * and the configuration into the folder given (default: generated), which the next start reloads.
 */
public class Main {

    /** the IC1 module's device data */
    public static Module ic1() {
        Register con1 = new Register("IC1CON1",
                new Setting("ICM", "ICM", 0, "Off", 0, "Every edge", 1, "Every falling edge", 2, "Every rising edge", 3,
                        "Every 4th rising edge", 4, "Every 16th rising edge", 5, "Interrupt only", 7),
                new Setting("ICTSEL", "ICTSEL", 10, "FCY", 7, "TMR1", 4, "TMR2", 1, "TMR3", 0, "TMR4", 2, "TMR5", 3));
        Register con2 = new Register("IC1CON2",
                new Setting("ICTRIG", "ICTRIG", 7, "Sync", 0, "Trigger", 1),
                new Setting("SYNCSEL", "SYNCSEL", 0, "None", 0, "TMR1", 11, "TMR2", 12, "TMR3", 13, "TMR4", 14,
                        "TMR5", 15, "CTMU", 22, "IC1 (Self)", 16));
        return new Module(new ModuleData("IC1", List.of(con1, con2),
                List.of(new Interrupt("ICI_INT", "IFS0bits.IC1IF", "IEC0bits.IC1IE"))));
    }

    /** Renders the mode's C and H templates from its data model into dir. */
    public static void render(ModuleMode mode, Path dir) throws IOException, TemplateException {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setClassForTemplateLoading(Main.class, "/");
        ModuleConfigurationModel model = mode.getDataModel();
        String driver = model.getPrefix() + model.getName().toLowerCase() + model.getInstance();
        for (String[] template : new String[][] {{mode.getCTemplate(), ".c"}, {mode.getHTemplate(), ".h"}}) {
            try (Writer out = Files.newBufferedWriter(dir.resolve(driver + template[1]))) {
                configuration.getTemplate(template[0]).process(model, out);
            }
        }
    }

    private static void generate(ModuleMode mode, Path dir, Path saved) {
        try {
            Files.createDirectories(dir);
            render(mode, dir);
            mode.codeGenerationSuccessful();
        } catch (IOException | TemplateException e) {
            e.printStackTrace();
            mode.codeGenerationFailed();
        }
        try (Writer out = Files.newBufferedWriter(saved)) {
            mode.getSaveConfiguration().store(out, mode.getModuleName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "generated");
        Path saved = dir.resolve("IC1.properties");
        ModuleMode mode = new Icapv4DefaultMode(ic1());
        if (Files.exists(saved)) {
            ReloadModuleData data = new ReloadModuleData();
            try (Reader in = Files.newBufferedReader(saved)) {
                data.load(in);
            }
            mode.reloadConfiguration(data);
        }
        mode.enableMode();
        mode.additionalActions();

        JFrame frame = new JFrame(mode.getModuleName() + " - " + mode.getConfigurationDescription());
        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> generate(mode, dir, saved));
        frame.add(mode.getViewer());
        frame.add(generate, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                mode.cleanUp();
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
