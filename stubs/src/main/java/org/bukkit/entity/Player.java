// Stand-in for the Bukkit API: only what CommandBlocker calls, not the real thing.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final List<String> permissions;

    public Player(String name, List<String> permissions, PrintStream out) {
        super(name, out);
        this.permissions = permissions;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
