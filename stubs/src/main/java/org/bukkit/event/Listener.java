// Stand-in for the Bukkit API: only what CommandBlocker calls, not the real thing.
package org.bukkit.event;

public interface Listener {
}
