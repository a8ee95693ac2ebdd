// Stand-in for ClientLevel (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel serverLevel;

    public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) { super(serverLevel, true); this.minecraft = minecraft; this.serverLevel = serverLevel; }

    public ServerLevel serverLevel() { return serverLevel; }
    /**
     * Registries and recipes come from the server level here, while the game's client level takes
     * them from its connection.
     */
    @Override public RegistryAccess m_9598_() { return serverLevel.m_9598_(); } // registryAccess
    @Override public RecipeManager m_7465_() { return serverLevel.m_7465_(); } // getRecipeManager
    // the client's own block change is a prediction that the server's answer replaces: the blocks it shows are the server's, so it writes none
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return !m_151570_(pos) && m_8055_(pos) != state; } // setBlock

    // the local player stands in for its server twin in what the client sees
    private Entity twinOf(Entity e) { Player local = minecraft.f_91074_; return local != null && e == minecraft.serverPlayer() ? local : e; }
    private Entity serverOf(Entity e) { return e != null && e == minecraft.f_91074_ ? minecraft.serverPlayer() : e; }
    @Override public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> pred) { // getEntities
        List<Entity> out = new ArrayList<>();
        for (Entity e : super.m_6249_(serverOf(except), box, null)) { Entity seen = twinOf(e); if (pred == null || pred.test(seen)) out.add(seen); }
        return out;
    }
    @Override public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> pred) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : super.m_6249_(null, box, null)) { Entity seen = twinOf(e); if (cls.isInstance(seen) && (pred == null || pred.test(cls.cast(seen)))) out.add(cls.cast(seen)); }
        return out;
    }
    @Override public List<? extends Player> m_6907_() { List<Player> out = new ArrayList<>(); for (Player p : super.m_6907_()) out.add((Player) twinOf(p)); return out; } // players
    @Override public Player m_46003_(UUID id) { Player p = super.m_46003_(id); return p == null ? null : (Player) twinOf(p); } // getPlayerByUUID
}
