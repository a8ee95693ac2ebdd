// Stand-in for NetworkHooks (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity); }

    // The spawn message of a modded entity: the stand-in client reads entities from the integrated server, so it only names it.
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;
        public SpawnEntity(Entity entity) { this.entity = entity; }
        public Entity getEntity() { return entity; }
    }
}
