// Stand-in for Bukkit's Material: the item types the plug-in creates.
package org.bukkit;

public enum Material {
    WRITTEN_BOOK
}
