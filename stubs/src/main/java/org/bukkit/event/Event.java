// Stand-in for the Bukkit API: an event that the server hands to the listeners; it keeps the cancelled flag of the cancellable ones.
package org.bukkit.event;

public abstract class Event {

	/**
	 * Every event has it here, cancellable or not.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
