// Stand-in for PlayerAnimationFactory (the game and its libraries are not available here): only what rickportal calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.List;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    class FactoryHolder {
        record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) { }
        final List<Entry> factories = new ArrayList<>();

        /**
         * Only records the entry; the library builds each player's animation layer from it.
         */
        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) { factories.add(new Entry(id, priority, factory)); }
    }
}
