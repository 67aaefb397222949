// Stand-in for the Bukkit API. Every event can be cancelled here; the real API has that only on the
// events that implement Cancellable, and TalraNo cancels only those.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
