/*
 * Serves as the plugin's entry point and as the listener that blocks player commands. On enable it
 * prepares the config file, builds the CMDBlocker snapshot into the static cmdb and registers both
 * the listener and the console reload executor. Each player command goes through cmd, which
 * lowercases it and also checks a copy with any namespace prefix removed. On the first blocked
 * match it either lets a bypass holder through with a console log, or cancels the command,
 * replies, optionally runs a console command, and notifies spies and the console.
 */
package org.alvelin.commandblocker;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Locale;

public class CommandBlocker extends JavaPlugin implements Listener {

    /**
     * Static so Commands can swap in a fresh snapshot on reload; the listener reads it on every
     * event.
     */
    static CMDBlocker cmdb;

    public void onEnable() {
        // Must come before the CMDBlocker constructor, which reads MainConfig.get().
        MainConfig.setup();

        cmdb = new CMDBlocker();
        getServer().getPluginManager().registerEvents(this, this);

        getCommand("commandblocker").setExecutor(new Commands());

        getServer().getLogger().info("[CommandBlocker] Plugin enabled! By Acme Plugin Team!");
    }

    public void onDisable() {
    }


    /**
     * Only a colon in the first word counts: "/bukkit:plugins list" gives "/plugins list",
     * "/a:b:c" gives "/c", and "/msg x a:b" is returned unchanged.
     */
    private static String withoutNamespace(String message) {
        int space = message.indexOf(' ');
        String label = space < 0 ? message : message.substring(0, space);
        int colon = label.lastIndexOf(':');
        if (colon < 0) {
            return message;
        }
        return "/" + message.substring(colon + 1);
    }

    @EventHandler
    public void cmd(PlayerCommandPreprocessEvent e) {
        // Matching is by substring, so blocked "pl" becomes "/pl" and also matches "/plugins" or
        // "/plot".
        String lowerMsg = e.getMessage().toLowerCase(Locale.ROOT);
        String plainMsg = withoutNamespace(lowerMsg);
        for(String bcmd : cmdb.getCmdsblocked()){
            String lowerCmd = "/" + bcmd.toLowerCase(Locale.ROOT);
            // The stripped form is needed because "/bukkit:plugins" contains ":plugins" but not
            // "/plugins".
            if(lowerMsg.contains(lowerCmd) || plainMsg.contains(lowerCmd)) {
                // In console mode, bypass holders are cancelled and told the command is
                // console-only, returning before the spy and console notices. Players without the
                // permission fall through to the normal block. Outside console mode, bypass
                // holders are let through and only logged.
                if (cmdb.getConsolemode()){
                    if (e.getPlayer().hasPermission("commandblocker.bypass")) {
                        e.getPlayer().sendMessage("§cThis command can be executed only by console");
                        e.setCancelled(true);
                        return;
                    }
                }else if (e.getPlayer().hasPermission("commandblocker.bypass")) {
                    getServer().getConsoleSender().sendMessage("§e[CommandBlocker] §b" + e.getPlayer().getName() + " §eused blocked command! Bypass[§aYES§e][Command: §b" + e.getMessage() + "§e]");
                    return;
                }

                // Cancelled before any messaging so the command never runs, whichever reply branch
                // follows.
                e.setCancelled(true);
                if (!cmdb.getUnknowncommand()){
                    e.getPlayer().sendMessage(cmdb.getCmdcustommsg());
                }else{
                    e.getPlayer().sendMessage("Unknown command. Type \"/help\" for help.");
                }

                if(cmdb.getCmdoncmd()){
                    // For example "kick %player%" becomes "kick Steve" and runs as the console.
                    String cmdc = cmdb.getCmdcommandoncmd().replace("%player%", e.getPlayer().getName());
                    getServer().dispatchCommand(getServer().getConsoleSender(), cmdc);
                }

                for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                    if (p.hasPermission("commandblocker.spy")) {
                        p.sendMessage("§e[CommandBlocker] §b" + e.getPlayer().getName() + " §eis trying to use blocked command! Bypass[§cNO§e][Command: §b" + e.getMessage() + "§e]");
                    }
                }

                getServer().getConsoleSender().sendMessage("§e[CommandBlocker] §b" + e.getPlayer().getName() + " §eis trying to use blocked command! Bypass[§cNO§e][Command: §b" + e.getMessage() + "§e]");
                // Stops after the first match, so a command matching several entries is handled
                // once.
                return;
            }
        }
    }
}
