// Stand-in for a Minecraft server running the Bukkit API: it loads plugins, lets players join and
// type commands, and runs console commands read from standard input. It is not a game server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = new ConsoleCommandSender(out);
        Bukkit.server = this;
    }

    /** Run in a folder that holds plugins/: loads each plugins/*.jar, then reads lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.run(line == null ? "stop" : line));
    }

    /** Loads and enables the plugin whose plugin.yml the loader holds. */
    public void load(ClassLoader loader) {
        try {
            JavaPlugin plugin = JavaPlugin.load(this, new File(folder, "plugins"), loader);
            plugins.add(plugin);
            plugin.onEnable();
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    /** Takes one input line: join NAME [PERMISSION...], chat NAME /COMMAND, stop, or a console command. Returns false on stop. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("stop")) {
                for (JavaPlugin plugin : plugins) {
                    plugin.onDisable();
                }
                return false;
            } else if (words[0].equals("join")) {
                players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length), out));
            } else if (words[0].equals("chat")) {
                String message = line.substring(line.indexOf('/'));
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(players.get(words[1]), message);
                for (Map.Entry<Method, Listener> handler : handlers) {
                    if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                        handler.getKey().invoke(handler.getValue(), event);
                    }
                }
                if (!event.isCancelled()) {
                    dispatchCommand(event.getPlayer(), message.substring(1));
                }
            } else {
                dispatchCommand(console, line);
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
        return true;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        // Printed for every sender, the console included, before any lookup; in Bukkit this log
        // line comes from a player typing a command, not from dispatchCommand.
        out.println(sender.getName() + " issued server command: /" + line);
        String[] words = line.split(" ");
        for (JavaPlugin plugin : plugins) {
            // Only commands declared in a plugin.yml are found, with no aliases, built-in commands
            // or "name:" prefixes, unlike Bukkit's command map.
            Command command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        // An unknown command prints nothing to the sender here, whereas Bukkit sends an
        // unknown-command message.
        return false;
    }

    /**
     * Returns the server itself, where Bukkit returns a separate PluginManager object.
     */
    public Server getPluginManager() {
        return this;
    }

    public JavaPlugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(method, listener));
            }
        }
    }

    public Logger getLogger() {
        return Logger.getLogger("Server");
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
