/*
 * Handles /commandblocker. Only the console may use it: "reload" re-reads the file and replaces
 * the static snapshot, so the listener uses the new settings on its next event. Any other sender
 * gets a vanilla-style unknown-command reply.
 */
package org.alvelin.commandblocker;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public class Commands implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("commandblocker")){
            if(sender instanceof ConsoleCommandSender){
                if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    MainConfig.reload();
                    // Must follow MainConfig.reload(), or the new snapshot would be built from the
                    // old settings.
                    CommandBlocker.cmdb = new CMDBlocker();

                    sender.sendMessage("§eCommandBlocker config reloaded!");

                }else{
                    sender.sendMessage("§cFor reload CommandBlocker use /commandblocker reload");
                }

                // Returning false makes Bukkit also send the command's usage text.
                return false;
            }else{
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
                return true;
            }
        }

        return false;
    }
}
