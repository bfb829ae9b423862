/*
 * Reads the plugin's settings once from MainConfig when constructed and keeps them as a snapshot:
 * the blocked command list, three mode flags, the reply text and the command to run on a block.
 * The reply text has its ampersand colour codes turned into section-sign codes here, so senders
 * can use it directly. MainConfig.setup() must have run first, because the constructor reads
 * MainConfig.get(); a reload replaces the whole instance rather than changing these fields.
 */
package org.alvelin.commandblocker;

import java.util.ArrayList;

public class CMDBlocker {
    //variables
    public ArrayList<String> cmdsblocked = new ArrayList<>();
    public String cmdcustommsg;
    public String cmdcommandoncmd;
    /**
     * Filled from getBoolean, which returns a primitive, so these are never null once the
     * constructor has run.
     */
    public Boolean unknowncommand;
    public Boolean cmdoncmd;
    public Boolean consolemode;

    public ArrayList<String> getCmdsblocked() {
        return cmdsblocked;
    }

    public String getCmdcustommsg() {
        return cmdcustommsg;
    }

    public String getCmdcommandoncmd() {
        return cmdcommandoncmd;
    }

    public Boolean getUnknowncommand() {
        return unknowncommand;
    }

    public Boolean getCmdoncmd() {
        return cmdoncmd;
    }

    public Boolean getConsolemode() { return consolemode; }

    public CMDBlocker(){
        // Each entry is cast to String, so a list item such as a bare number makes the constructor
        // throw a ClassCastException.
        for (Object blockedcmd : MainConfig.get().getList("BlockedCommands")) {
            cmdsblocked.add((String) blockedcmd);
        }

        //Config variables
        consolemode = MainConfig.get().getBoolean("ConsoleMode");
        unknowncommand = MainConfig.get().getBoolean("UnknownCommand");
        cmdcustommsg = MainConfig.get().getString("BlockedMessage");
        cmdoncmd = MainConfig.get().getBoolean("EnableCommandOnCMD");
        cmdcommandoncmd = MainConfig.get().getString("CommandOnCMD");


        // Only the listed codes are converted: "&cCommand Blocked!" becomes "§cCommand Blocked!",
        // while unlisted codes such as &l stay as typed, and &r is turned into §f.
        cmdcustommsg = cmdcustommsg.replace("&4", "§4");
        cmdcustommsg = cmdcustommsg.replace("&c", "§c");
        cmdcustommsg = cmdcustommsg.replace("&6", "§6");
        cmdcustommsg = cmdcustommsg.replace("&e", "§e");
        cmdcustommsg = cmdcustommsg.replace("&2", "§2");
        cmdcustommsg = cmdcustommsg.replace("&a", "§a");
        cmdcustommsg = cmdcustommsg.replace("&b", "§b");
        cmdcustommsg = cmdcustommsg.replace("&3", "§3");
        cmdcustommsg = cmdcustommsg.replace("&1", "§1");
        cmdcustommsg = cmdcustommsg.replace("&9", "§9");
        cmdcustommsg = cmdcustommsg.replace("&d", "§d");
        cmdcustommsg = cmdcustommsg.replace("&5", "§5");
        cmdcustommsg = cmdcustommsg.replace("&f", "§f");
        cmdcustommsg = cmdcustommsg.replace("&7", "§7");
        cmdcustommsg = cmdcustommsg.replace("&8", "§8");
        cmdcustommsg = cmdcustommsg.replace("&0", "§0");
        cmdcustommsg = cmdcustommsg.replace("&r", "§f");
    }
}
