// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

/** Any entity; a plain one is not a player. */
public class Entity {
}
