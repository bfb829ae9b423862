/*
 * Runs the plugin end to end in the stub server and matches expected lines in the captured output.
 * Each test gets a fresh temporary folder and may seed config.yml before starting. run clears the
 * buffer first, so each assertion sees only the output of its own call, while joined players and
 * loaded rules persist between calls.
 */
package org.alvelin.commandblocker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server, which loads the plugin from plugin.yml, then acts as players and the console. */
class CommandBlockerTest {
    /**
     * Blocks op, pl and plugins; start puts these rules ahead of each test's extra lines.
     */
    static final String RULES = "BlockedMessage: '&cNo &lway&r'\nBlockedCommands: [op, pl, plugins]\n";
    /**
     * The reply Steve gets when blocked: "&c" arrives as "§c" and "&r" as "§f", while "&l" stays
     * as typed.
     */
    static final String BLOCKED = "[Steve] §cNo &lway§f\n";
    static final String RELOADED = "[CONSOLE] §eCommandBlocker config reloaded!";

    @TempDir
    File dir;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    Path config() {
        return dir.toPath().resolve("plugins/CommandBlocker/config.yml");
    }

    /** Writes RULES plus the given lines as config.yml, unless null, then starts the server. */
    void start(String yaml) throws Exception {
        // Null leaves no file, so the plugin must write its default; an empty string writes just
        // RULES.
        if (yaml != null) {
            Files.createDirectories(config().getParent());
            Files.writeString(config(), RULES + yaml);
        }
        // Autoflush makes each println land in the buffer before run reads it.
        server = new Server(dir, new PrintStream(out, true, UTF_8));
        server.load(getClass().getClassLoader());
    }

    String run(String... lines) {
        // Clears earlier output, so a reload message from a previous call cannot satisfy a later
        // assertion.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(UTF_8);
    }

    @Test
    void startWritesDefaultConfigOnlyWhenMissingAndGoesLive() throws Exception {
        start(null);
        assertTrue(Files.readString(config()).contains("- 'bukkit:plugins'"));
        // The stub server prints nothing for an unknown command, so this reply comes from the
        // plugin acting on its default config.
        assertTrue(run("join Steve", "chat Steve /op Steve").contains("[Steve] Unknown command. Type \"/help\" for help.\n"));
        assertTrue(run("commandblocker reload").contains(RELOADED));
        // A second start finds the file already present; the check below shows the plugin left it
        // as written.
        start("ConsoleMode: true\n");
        assertEquals(RULES + "ConsoleMode: true\n", Files.readString(config()));
    }

    @Test
    void blocksListedCommandAndTellsSpiesAndConsole() throws Exception {
        start("");
        // Alex has the spy permission and Bob has none; "/OP" in capitals must still match the
        // lowercase rule.
        String said = run("join Steve", "join Alex commandblocker.spy", "join Bob", "chat Steve /OP Alex", "chat Steve /help");
        String notice = " §e[CommandBlocker] §bSteve §eis trying to use blocked command! Bypass[§cNO§e][Command: §b/OP Alex§e]\n";
        assertTrue(said.contains(BLOCKED));
        assertTrue(said.contains("[Alex]" + notice));
        assertTrue(said.contains("[CONSOLE]" + notice));
        assertFalse(said.contains("[Bob]"));
        // The cancelled event stops the blocked command before dispatch, so no log line appears
        // for it.
        assertFalse(said.contains("issued server command: /OP"));
        assertTrue(said.contains("Steve issued server command: /help\n"));
    }

    @Test
    void bypassOutsideConsoleModeRunsAndTellsOnlyConsole() throws Exception {
        start("");
        // Steve holds both bypass and spy, yet the notice goes to the console alone and Steve sees
        // nothing.
        String said = run("join Steve commandblocker.bypass commandblocker.spy", "chat Steve /op Steve");
        assertTrue(said.contains("[CONSOLE] §e[CommandBlocker] §bSteve §eused blocked command! Bypass[§aYES§e][Command: §b/op Steve§e]\n"));
        assertTrue(said.contains("Steve issued server command: /op Steve\n"));
        assertFalse(said.contains("[Steve]"));
    }

    @Test
    void consoleModeRefusesBypassAndBlocksOthers() throws Exception {
        start("ConsoleMode: true\n");
        // With ConsoleMode on, Alex's bypass permission earns a refusal instead of a pass, and
        // neither command is dispatched.
        String said = run("join Alex commandblocker.bypass", "join Steve", "chat Alex /op Alex", "chat Steve /op Steve");
        assertTrue(said.contains("[Alex] §cThis command can be executed only by console\n"));
        assertTrue(said.contains(BLOCKED));
        assertFalse(said.contains("issued server command"));
    }

    @Test
    void blockedTryRunsCommandOnCmdAsConsole() throws Exception {
        start("EnableCommandOnCMD: true\nCommandOnCMD: 'kick %player%'\n");
        // "/pl" is blocked, and %player% in CommandOnCMD becomes the player's name before the
        // command runs as the console.
        assertTrue(run("join Steve", "chat Steve /pl").contains("CONSOLE issued server command: /kick Steve\n"));
    }

    @Test
    void reloadPutsChangedConfigInForce() throws Exception {
        start("");
        // The new file has no effect until the reload below; after it, /op runs and /help is
        // blocked with the reply "x".
        Files.writeString(config(), "BlockedMessage: x\nBlockedCommands: [help]\n");
        assertTrue(run("commandblocker reload").contains(RELOADED));
        String said = run("join Steve", "chat Steve /op", "chat Steve /help");
        assertTrue(said.contains("Steve issued server command: /op\n"));
        assertTrue(said.contains("[Steve] x\n"));
    }

    @Test
    void saveWritesLoadedValuesBack() throws Exception {
        start("");
        // With the file gone, the rules can only come back if save writes out the values the
        // plugin holds in memory.
        Files.delete(config());
        MainConfig.save();
        assertTrue(run("commandblocker reload").contains(RELOADED));
        assertTrue(run("join Steve", "chat Steve /op").contains(BLOCKED));
    }

    @Test
    void matchingIgnoresNamespaceNotArgumentColonAndActsOnce() throws Exception {
        start("");
        String said = run("join Steve", "chat Steve /bukkit:op", "chat Steve /plugins", "chat Steve /say x:op");
        // With limit -1 the pieces minus one count the replies: /bukkit:op and /plugins give one
        // each, so 3 pieces mean 2, and "/say x:op" gives none.
        assertEquals(2, said.split("\\[Steve] ", -1).length - 1);
        assertTrue(said.contains("Steve issued server command: /say x:op\n"));
    }

    @Test
    void reloadOnlyFromConsoleWithReloadAndKeepsRulesOnBadYaml() throws Exception {
        start("");
        // Written but not reloaded, so the old rules still hold for the lines below.
        Files.writeString(config(), "BlockedMessage: x\nBlockedCommands: []\n");
        // The bare console command gets the usage hint and Steve's reload is refused, so /op stays
        // blocked.
        String said = run("commandblocker", "join Steve", "chat Steve /commandblocker reload", "chat Steve /op");
        assertTrue(said.contains("[CONSOLE] §cFor reload CommandBlocker use /commandblocker reload\n"));
        assertTrue(said.contains("[Steve] Unknown command. Type \"/help\" for help.\n"));
        assertTrue(said.contains(BLOCKED));
        // Broken YAML: reloading it must keep the rules already loaded, so /op is still blocked.
        Files.writeString(config(), "BlockedCommands: [\n");
        assertTrue(run("commandblocker reload", "chat Steve /op").contains(BLOCKED));
    }
}
