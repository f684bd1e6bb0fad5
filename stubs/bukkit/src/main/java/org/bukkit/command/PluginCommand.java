// Stand-in for Bukkit's PluginCommand: a plugin.yml command with its executor, completer,
// permission and the message that senders without that permission get.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private final String permission;
    private final String usage;
    private final List<String> aliases;
    private CommandExecutor executor;
    private TabCompleter completer;
    private String permissionMessage;

    public PluginCommand(String name, String permission, String usage, List<String> aliases) {
        super(name);
        this.permission = permission;
        this.usage = usage;
        this.aliases = aliases;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    public boolean matches(String label) {
        return getName().equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    /**
     * Runs the command as Bukkit does: the permission is checked first, then the executor, whose
     * false answer shows the usage.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(permissionMessage != null ? permissionMessage
                    : "I'm sorry, but you do not have permission to perform this command.");
            return;
        }
        if (executor != null && !executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        if (completer == null || (permission != null && !sender.hasPermission(permission))) {
            return null;
        }
        return completer.onTabComplete(sender, this, label, args);
    }
}
