// Stand-in for the Bukkit API: only what CommandBlocker calls, not the real thing.
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender extends CommandSender {
    public ConsoleCommandSender(PrintStream out) {
        super("CONSOLE", out);
    }
}
