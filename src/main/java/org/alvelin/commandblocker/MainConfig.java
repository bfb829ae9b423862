/*
 * Keeps config.yml as a static File together with its parsed FileConfiguration. setup creates the
 * data folder, writes default YAML on the first run, then parses the file; get, save and reload
 * all rely on the static fields, so setup must be called first. The default keys are the ones
 * CMDBlocker reads: ConsoleMode, UnknownCommand, BlockedMessage, BlockedCommands,
 * EnableCommandOnCMD and CommandOnCMD.
 */
package org.alvelin.commandblocker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MainConfig {
    /**
     * Both are assigned only in setup (MainFile also in reload) and stay null until setup runs.
     */
    private static File Main;
    private static FileConfiguration MainFile;


    public static void setup() {
        // requireNonNull throws if no plugin named "CommandBlocker" is loaded.
        File folder = Objects.requireNonNull(Bukkit.getServer().getPluginManager().getPlugin("CommandBlocker")).getDataFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        Main = new File(Objects.requireNonNull(Bukkit.getServer().getPluginManager().getPlugin("CommandBlocker")).getDataFolder(), "config.yml");

        // An existing file is never overwritten, so user edits survive, and keys missing from it
        // are not added back.
        if (!Main.exists()) {
            try {
                Main.createNewFile();

                OutputStream os = null;

                try {
                    String write = "#Configuration File\n" +
                            "\n" +
                            "#Enable this if you want execute commands in the list only by the console. If false players require 'commandblocker.bypass' for use blocked commands\n" +
                            "ConsoleMode: false\n" +
                            "#Displays Unknown command message. If false the plugin uses the custom message\n" +
                            "UnknownCommand: true\n" +
                            "#Custom message for blocked commands\n" +
                            "BlockedMessage: \"&cCommand Blocked!\"\n" +
                            "#Blocked command list\n" +
                            "BlockedCommands:\n" +
                            "- 'op'\n" +
                            "- 'plugins'\n" +
                            "- 'pl'\n" +
                            "- 'bukkit:plugins'\n" +
                            "- 'me'\n" +
                            "#execute something when player executes one of blocked commands. Set EnableCommandOnCMD to false for disable\n" +
                            "EnableCommandOnCMD: false\n" +
                            "CommandOnCMD: ''";
                    os = new FileOutputStream(Main);
                    // Passing the char count as the byte length works because the default text is
                    // entirely ASCII, so both counts are equal.
                    os.write(write.getBytes(), 0, write.length());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Parsed after any default file is written, so a first run loads the defaults above.
        MainFile = YamlConfiguration.loadConfiguration(Main);
    }

    public static FileConfiguration get() {
        return MainFile;
    }

    public static void save() {
        try {
            // Writes the in-memory settings back to the path fixed by setup, replacing the file's
            // contents.
            MainFile.save(Main);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void reload() {
        // Re-reads the path fixed by setup; unlike setup, it does not recreate a missing folder or
        // file.
        MainFile = YamlConfiguration.loadConfiguration(Main);
    }
}
