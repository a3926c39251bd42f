// Stand-in for FML's FMLClientSetupEvent (NeoForge's loader can't be had here).
package net.neoforged.fml.event.lifecycle;

/** Fired on the mod bus after common setup on a client. */
public class FMLClientSetupEvent extends FMLCommonSetupEvent {
}
