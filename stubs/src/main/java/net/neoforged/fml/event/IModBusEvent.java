// Stand-in for FML's IModBusEvent (NeoForge's loader can't be had here).
package net.neoforged.fml.event;

/** Marks the events that are posted on a mod's own event bus. */
public interface IModBusEvent {
}
