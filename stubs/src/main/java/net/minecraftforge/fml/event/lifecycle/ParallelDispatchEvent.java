// Stand-in for ParallelDispatchEvent (the game and its libraries are not available here): setup events whose work is queued.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(runnable); futures.add(f);
        return f;
    }

    // Runs what the listeners queued, in order, after the event has been posted (the loader's main-thread step).
    public void runEnqueuedWork() {
        for (int i = 0; i < work.size(); i++) {
            try { work.get(i).run(); futures.get(i).complete(null); }
            catch (RuntimeException e) { futures.get(i).completeExceptionally(e); throw e; }
        }
        work.clear(); futures.clear();
    }
}
