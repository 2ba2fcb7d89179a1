/*
 * Bukkit plugin that acts on server events according to string switches in its config: on enable
 * it writes default settings, then on each fall damage, item drop, inventory click and typed
 * command it reads the config and may cancel the event and send the player a colour-coded message.
 * One class is both the plugin and the listener, so onEnable must register it before any handler
 * receives events. Each switch is the text "true" or "false", and the master pluginState gates
 * every handler except the command one. On disable it can kick every online player.
 */
package me.renvanor.eventmanager;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class eventmanagerMain extends JavaPlugin implements Listener {

    public void onEnable() {
        // Registers this same object as the listener, so the annotated handlers below start
        // receiving events from this point on.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("Gathering EventManager's References...");
        getLogger().info("EventManager's References Gathered!");

        // Defaults are written only when the whole section is missing, so edits to an existing
        // config survive restarts, and a key added here later will not reach a config that already
        // has the section.
        if (!getConfig().contains(".EventManager")) {
            getConfig().set(".EventManager.pluginState", "true");
            saveConfig();
        }
        
        // Same rule as above for the event settings: if .Events already exists but one key under
        // it is absent, nothing here fills that key in.
        if (!getConfig().contains(".Events")){
        	// OnDisable Event variables.
        	getConfig().set(".Events.onDisable.kickPlayers.State", "false");
        	getConfig().set(".Events.onDisable.kickPlayers.SendMessage", "false");
        	getConfig().set(".Events.onDisable.kickPlayers.Message", "&7Our Servers are &cRe&8-&cBooting&7, we will be back &6shortly");
	    // FallDamage Variables.
            getConfig().set(".Events.FallVariables.DisableFallDamage.State", "false");
            getConfig().set(".Events.FallVariables.DisableFallDamage.SendMessage", "false");
            getConfig().set(".Events.FallVariables.DisableFallDamage.Message", "&3Fall &cdamage&8 was &ccanceled&7!");
            getConfig().set(".Events.FallVariables.Took.SendTookFall", "false");
            getConfig().set(".Events.FallVariables.Took.TookFallMessage", "&6You &8took &3fall &cdamage&7!");
            //ItemDrop Variables.
            getConfig().set(".Events.DropVariables.DisableItemDrops.State", "false");
            getConfig().set(".Events.DropVariables.DisableItemDrops.SendMessage", "false");
            getConfig().set(".Events.DropVariables.DisableItemDrops.Message", "&6You &ccannot &3drop &citems &8here&7!");
            getConfig().set(".Events.DropVariables.Droped.SendDroped", "false");
            getConfig().set(".Events.DropVariables.Droped.DropedItemMessage", "&6You &3dropped &8an &bitem&7!");
            //BlockedCmds Variables
                getConfig().set(".Events.CmdVariables.BlockedCommands.State", "false");
                getConfig().set(".Events.CmdVariables.BlockedCommands.SendMessage", "false");
                getConfig().set(".Events.CmdVariables.BlockedCommands.Message", "&cSorry&7, &6This &3command &7is &cdisabled &7at the moment&8.");
                // Entries include the leading slash because they are compared against the start of
                // the chat message.
                String[] blockedlist = {"/help","/server","/example","/papi"}; // Example Commands to be blocked.
                // Stored as a list so that cmdProcess can read it back with getStringList, and
                // each entry is matched against the whole first word of a command.
                getConfig().set(".Events.CmdVariables.BlockedCommands.List",Arrays.asList(blockedlist));
           // One save covers all the defaults set above.
           saveConfig();}

    }

    public void onDisable() {
        // Global Event EventManager.State Variables.
        String EM = getConfig().getString(".EventManager.pluginState");
        // OnDisable Event Variables.
        String restart = getConfig().getString(".Events.onDisable.kickPlayers.State");
        // Players are kicked only when both the master switch and kickPlayers.State are the text
        // "true".
        if (EM.equals("true")) {
            if (restart.equals("true")) {
                for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                    // SendMessage is read again for every player; a value other than "true" or
                    // "false" matches neither branch, and that player is not kicked.
                    if (getConfig().getString(".Events.onDisable.kickPlayers.SendMessage").equals("true")) {
                        String kick = getConfig().getString(".Events.onDisable.kickPlayers.Message");
                        // Colour codes: each & becomes §, then a doubled §§ is folded back to a
                        // literal &, so "&&b" gives "§§b" and then "&b", while "&7Our" gives
                        // "§7Our".
                        String kicki = kick.replaceAll("&", "§");
                        String kickimp = kicki.replaceAll("§§", "&");
                        p.kickPlayer(kickimp);
                    }
                    if (getConfig().getString(".Events.onDisable.kickPlayers.SendMessage").equals("false")) {
                        // Without a message, the player is kicked with a null reason.
                        p.kickPlayer(null);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onFallDMG(EntityDamageEvent e) {
        // Only players are handled, and damage to any other entity passes through untouched.
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();

            // Global Event EventManager.State Variables.
            String EM = getConfig().getString(".EventManager.pluginState");
            // FallDamage Variables.
            String OFF = getConfig().getString(".Events.FallVariables.DisableFallDamage.State");
            String FD = getConfig().getString(".Events.FallVariables.Took.SendTookFall");

            // Every setting is read from the current config on each damage event rather than
            // cached.
            if (EM.equals("true")) {
                if (OFF.equals("true")) {
                    if (getConfig().getString(".Events.FallVariables.DisableFallDamage.SendMessage").equals("true")) {
                        String fall = getConfig().getString(".Events.FallVariables.DisableFallDamage.Message");
                        String falli = fall.replaceAll("&", "§");
                        String fallimp = falli.replaceAll("§§", "&");
                        if (e.getEntity() instanceof Player) {
                            // The cancel is limited to FALL damage, so other causes such as
                            // attacks still hurt the player even with this switch on.
                            if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                                e.setCancelled(true);
                                p.sendMessage(fallimp);
                            }
                        }
                    }
                    if (getConfig().getString(".Events.FallVariables.DisableFallDamage.SendMessage").equals("false")) {
                        if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                            e.setCancelled(true);
                        }
                    }
                }
                // With fall damage allowed, SendTookFall decides whether the player is told about
                // each fall hit, and the event itself is never cancelled here.
                if (OFF.equals("false")) {
                    if (FD.equals("true")) {
                        if (e.getEntity() instanceof Player && e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                            // This read supplies the default message as a fallback if the key is
                            // missing.
                            String tookfall = getConfig().getString(".Events.FallVariables.Took.TookFallMessage", "&6You &8took &3fall &cdamage&7!");
                            String tookfalli = tookfall.replaceAll("&", "§");
                            String tookfallimp = tookfalli.replaceAll("§§", "&");
                            p.sendMessage(tookfallimp);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        // Global Event EventManager.State Variables.
        String EM = getConfig().getString(".EventManager.pluginState");
        // ItemDrop variables
        String DID = getConfig().getString(".Events.DropVariables.DisableItemDrops.State");
        String ITD = getConfig().getString(".Events.DropVariables.Droped.SendDroped");

        // Drops are cancelled only while both pluginState and DisableItemDrops.State are "true",
        // and the message setting does not change whether the drop is cancelled.
        if (EM.equals("true")) {
            if (DID.equals("true")) {
                if (getConfig().getString(".Events.DropVariables.DisableItemDrops.SendMessage").equals("true")) {
                    String nodrop = getConfig().getString(".Events.DropVariables.DisableItemDrops.Message");
                    String nodropi = nodrop.replaceAll("&", "§");
                    String nodropimp = nodropi.replaceAll("§§", "&");
                    e.setCancelled(true);
                    p.sendMessage(nodropimp);
                }
                if (getConfig().getString(".Events.DropVariables.DisableItemDrops.SendMessage").equals("false")) {
                    e.setCancelled(true);
                }
            }
            // With drops allowed, SendDroped controls a notice sent on each drop, and the drop is
            // not cancelled.
            if (DID.equals("false")) {
                if (ITD.equals("true")) {
                    String droped = getConfig().getString(".Events.DropVariables.Droped.DropedItemMessage");
                    String dropedi = droped.replaceAll("&", "§");
                    String dropedimp = dropedi.replaceAll("§§", "&");
                    p.sendMessage(dropedimp);
                }
            }
        }
    }

    /**
     * Reuses the item-drop switches to restrict inventory clicks, so turning off drops also
     * affects inventory use.
     */
    @EventHandler
    public void onMove(InventoryClickEvent e) {
        // Global Event EventManager.State Variables.
        String EM = getConfig().getString(".EventManager.pluginState");
        // ItemDrop variables
        String DID = getConfig().getString(".Events.DropVariables.DisableItemDrops.State");

        if (EM.equals("true")) {
            if (DID.equals("true")) {
                // With the message on, every click by anyone in any inventory is cancelled and the
                // clicker is told.
                if (getConfig().getString(".Events.DropVariables.DisableItemDrops.SendMessage").equals("true")) {
                    String nodrop = getConfig().getString(".Events.DropVariables.DisableItemDrops.Message");
                    String nodropi = nodrop.replaceAll("&", "§");
                    String nodropimp = nodropi.replaceAll("§§", "&");
                    e.setCancelled(true);
                    e.getWhoClicked().sendMessage(nodropimp);
                }
                if (getConfig().getString(".Events.DropVariables.DisableItemDrops.SendMessage").equals("false")) {
                    // With the message off, a click is cancelled only if the clicker's inventory
                    // slot 0 holds an item and the clicked slot index is zero or more; if slot 0
                    // is empty, clicks go through.
                    ItemStack i = e.getWhoClicked().getInventory().getItem(0);
                    if (i != null)
                        if (e.getSlot() >= 0) {
                            e.setCancelled(true);
                        }
                }
            }
        }
    }

    @EventHandler
    public void cmdProcess(PlayerCommandPreprocessEvent event) {  
    	 // This handler checks only BlockedCommands.State and not the master pluginState, so
    	 // command blocking follows its own switch alone.
    	 if (getConfig().getString(".Events.CmdVariables.BlockedCommands.State").equals("true")) {
  	       Player p = event.getPlayer();
  	       // The list is read again for each command a player types.
  	       List<String> cmds = getConfig().getStringList(".Events.CmdVariables.BlockedCommands.List");
  	       
  	       // Each entry is tried in turn: for "/PAPI reload" and the entry "/papi", the strings
  	       // "/PAPI reload " and "/papi " are compared over six characters ignoring case, and they
  	       // match. A message matching several entries gets the notice once per match.
  	       for (String command : cmds) {
  	    	   // The entry is compared, ignoring case, with the message up to a space, so
  	    	   // "/help 2" matches "/help" and "/helpme" does not.
  	    	   if ((event.getMessage() + " ").regionMatches(true, 0, command + " ", 0, command.length() + 1)) {
  	    		   if (getConfig().getString(".Events.CmdVariables.BlockedCommands.SendMessage").equals("true")) {
  	    			   // Cancelling stops the server from running the command, and the notice goes
  	    			   // only to the player who typed it.
  	    			   event.setCancelled(true);
  	    			   String scmd = getConfig().getString(".Events.CmdVariables.BlockedCommands.Message");
  	    			   String scmdi = scmd.replaceAll("&", "§");
  	    			   String scmdimp = scmdi.replaceAll("§§", "&");
  	    			   p.sendMessage(scmdimp);
  	    			   
				   }
  	    		   if (getConfig().getString(".Events.CmdVariables.BlockedCommands.SendMessage").equals("false")) {
	  	    		   event.setCancelled(true);
			    }
		      }
		    }
		}  
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Only the events command is answered, and only for a player holding the "*" permission,
        // who gets a fixed gold notice; console senders get nothing.
        if (cmd.getName().equalsIgnoreCase("events")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                if (p.hasPermission("*")) {
                    p.sendMessage(ChatColor.GOLD + "This feature is not implemented yet. Planned in the future to list all enabled ones and have an in game enable and disable menu.");
                }
            }
        }
        // Returning true for every command means the server never prints the usage text for it.
        return true;
    }
}
