/*
 * Runs the plug-in named in plugin.yml on the stub Server. Each test writes config values and
 * restarts so the plug-in reads them. It then fires damage, drop, click, chat or shutdown and
 * checks the returned cancellation flag and what the stub Players recorded. start must come before
 * any use of server, plugin or alex. Within a test the config file persists across starts, so
 * settings accumulate, while each start makes a fresh Alex with no messages.
 */
package me.renvanor.eventmanager;

import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.FALL;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.LAVA;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventManagerTest {
    /**
     * Most prefixes end in a dot so a key such as State can be appended, while TOOK and DROPED are
     * full keys.
     */
    static final String KICK = "Events.onDisable.kickPlayers.", FALLS = "Events.FallVariables.DisableFallDamage.",
            TOOK = "Events.FallVariables.Took.SendTookFall", DROP = "Events.DropVariables.DisableItemDrops.",
            DROPED = "Events.DropVariables.Droped.SendDroped", CMD = "Events.CmdVariables.BlockedCommands.",
            NODROP = "§6You §ccannot §3drop §citems §8here§7!";
    @TempDir
    File dir;
    JavaPlugin plugin;
    Server server;
    Player alex;

    /** A first start writes the defaults; the admin sets these path, value pairs; the server starts again and Alex joins. */
    void start(String... settings) throws Exception {
        // This first server only lets the plug-in write its defaults, so the values set below edit
        // a complete file.
        new Server(dir).start();
        YamlConfiguration config = config();
        // Arguments come in path and value pairs, all stored as strings, and an odd count throws.
        for (int i = 0; i < settings.length; i += 2) config.set(settings[i], settings[i + 1]);
        config.save();
        server = new Server(dir);
        plugin = server.start();
        alex = server.join("Alex");
    }

    YamlConfiguration config() {
        // Reads the file anew on each call, so assertions see what was last saved rather than a
        // cached copy.
        return new YamlConfiguration(new File(dir, "plugins/EventManager/config.yml"));
    }

    @Test
    void enableWritesDefaultsAndKeepsAnEditedConfig() throws Exception {
        start(FALLS + "Message", "edited");
        assertEquals("true", config().getString("EventManager.pluginState"));
        assertEquals("false", config().getString(KICK + "State"));
        assertEquals(List.of("/help", "/server", "/example", "/papi"), config().getStringList(CMD + "List"));
        // The edited message is expected to survive the second enable, so defaults must not
        // overwrite existing keys.
        assertEquals("edited", config().getString(FALLS + "Message"));
    }

    @Test
    void shutdownKicksEveryoneWithTheColouredMessageOrNone() throws Exception {
        start(KICK + "State", "true", KICK + "SendMessage", "false");
        server.stop();
        assertFalse(alex.online);
        assertNull(alex.kickReason);
        start(KICK + "SendMessage", "true", KICK + "Message", "&cBack && soon");
        Player sam = server.join("Sam");
        server.stop();
        // &c becomes §c and && a plain &, so "&cBack && soon" gives "§cBack & soon"; Sam, who
        // joined after enable, is kicked as well.
        assertEquals("§cBack & soon", alex.kickReason);
        assertEquals("§cBack & soon", sam.kickReason);
    }

    @Test
    void fallDamageIsCancelledForPlayersOnlyAndReportedWhenOn() throws Exception {
        start(FALLS + "State", "true", FALLS + "SendMessage", "true", TOOK, "true");
        assertTrue(server.damage("Alex", FALL));
        assertFalse(server.damage("Alex", LAVA));
        // A plain Entity is not a Player, so its fall must go through without a message.
        assertFalse(server.getPluginManager().callEvent(new EntityDamageEvent(new Entity(), FALL)));
        assertEquals(List.of("§3Fall §cdamage§8 was §ccanceled§7!"), alex.messages);
        // TOOK and SendMessage stay true from the file the previous start saved; only State
        // changes.
        start(FALLS + "State", "false");
        assertFalse(server.damage("Alex", FALL));
        assertEquals(List.of("§6You §8took §3fall §cdamage§7!"), alex.messages);
    }

    @Test
    void itemDropsAreCancelledOrReported() throws Exception {
        start(DROP + "State", "true", DROP + "SendMessage", "true");
        assertTrue(server.drop("Alex"));
        assertEquals(List.of(NODROP), alex.messages);
        start(DROP + "State", "false", DROPED, "true");
        assertFalse(server.drop("Alex"));
        assertEquals(List.of("§6You §3dropped §8an §bitem§7!"), alex.messages);
    }

    @Test
    void clicksAreCancelledWithTheMessageOrWhenSlotZeroHoldsAnItem() throws Exception {
        start(DROP + "State", "true", DROP + "SendMessage", "true");
        assertTrue(server.click("Alex", 3));
        assertEquals(List.of(NODROP), alex.messages);
        start(DROP + "SendMessage", "false");
        // With messages off, a click is cancelled only once slot 0 holds an item, and a click at
        // slot -1 is not cancelled even then.
        assertFalse(server.click("Alex", 3));
        server.give("Alex", 0);
        assertTrue(server.click("Alex", 3));
        assertFalse(server.click("Alex", -1));
        assertEquals(List.of(), alex.messages);
    }

    @Test
    void blockedCommandsMatchTheWholeCommandIgnoringCase() throws Exception {
        start(CMD + "State", "true", CMD + "SendMessage", "true");
        assertTrue(server.chat("Alex", "/HeLp"));
        assertEquals(List.of("§cSorry§7, §6This §3command §7is §cdisabled §7at the moment§8."), alex.messages);
        // Arguments after the command still match, but a longer word such as /helpme does not.
        assertTrue(server.chat("Alex", "/help 2"));
        assertFalse(server.chat("Alex", "/helpme"));
    }

    @Test
    void eventsCommandAnswersOpsOnly() throws Exception {
        start();
        Player sam = server.join("Sam");
        alex.op = true;
        server.chat("Alex", "/events");
        server.chat("Sam", "/events");
        assertTrue(alex.messages.get(0).startsWith("§6This feature is not implemented yet."));
        assertEquals(List.of(), sam.messages);
        // This sender fails the test on any message, so a sender that is not a Player must get no
        // reply.
        plugin.onCommand(message -> fail(message), new Command("events"), "events", new String[0]);
    }

    @Test
    void pluginStateFalseTurnsAllButBlockedCommandsOff() throws Exception {
        start("EventManager.pluginState", "false", KICK + "State", "true", FALLS + "State", "true",
                DROP + "State", "true", CMD + "State", "true");
        assertFalse(server.damage("Alex", FALL));
        assertFalse(server.drop("Alex"));
        server.give("Alex", 0);
        assertFalse(server.click("Alex", 3));
        assertTrue(server.chat("Alex", "/help"));
        server.stop();
        assertTrue(alex.online);
    }

    @Test
    void aFlagNeitherTrueNorFalseDoesNothing() throws Exception {
        start(FALLS + "State", "true", FALLS + "SendMessage", "yes", DROP + "State", "yes", DROPED, "true");
        // A flag that is neither true nor false is expected to leave its whole feature inert: the
        // fall goes through though State is true, and no drop report is sent though SendDroped is
        // true.
        assertFalse(server.damage("Alex", FALL));
        assertFalse(server.drop("Alex"));
        assertEquals(List.of(), alex.messages);
    }
}
