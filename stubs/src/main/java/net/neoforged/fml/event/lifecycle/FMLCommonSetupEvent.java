// Stand-in for FML's FMLCommonSetupEvent (NeoForge's loader can't be had here).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Fired on the mod bus after registration; work queued here runs on the main thread afterwards. */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queued.add(() -> {
            work.run();
            future.complete(null);
        });
        return future;
    }

    /** Runs the queued work, as the loader does once every mod has handled the event. */
    public void runQueuedWork() {
        queued.forEach(Runnable::run);
        queued.clear();
    }
}
