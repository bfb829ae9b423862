// Stand-in for the Bukkit API: only what CommandBlocker calls, not the real thing.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();

    /** Creates the main class that the loader's plugin.yml names, with the commands it declares. */
    public static JavaPlugin load(Server server, File pluginsFolder, ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) description.get("name");
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        // Aliases, usage and permission entries of each command are ignored here; Bukkit's
        // PluginCommand reads them, so an alias never matches in this stub.
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        for (Object command : declared.keySet()) {
            plugin.commands.put(command.toString(), new Command(command.toString()));
        }
        return plugin;
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
