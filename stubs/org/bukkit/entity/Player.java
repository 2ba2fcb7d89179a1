// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    public final List<String> messages = new ArrayList<>();
    public boolean op, online = true;
    public String kickReason;

    public Player(String name) {
        this.name = name;
    }

    public boolean hasPermission(String permission) {
        // Ignores the permission name, so an op has every permission, while Bukkit checks the node
        // and its default.
        return op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
        messages.add(message);
    }

    public void kickPlayer(String reason) {
        System.out.println(name + " was kicked" + (reason == null ? "" : ": " + reason));
        kickReason = reason;
        online = false;
    }
}
