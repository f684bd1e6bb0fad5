// Stand-in for Bukkit's Location: where a player stands; the stand-in world has one spot.
package org.bukkit;

public class Location {
}
