// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum ChatColor {
    GOLD;

    @Override
    public String toString() {
        return "§6";
    }
}
