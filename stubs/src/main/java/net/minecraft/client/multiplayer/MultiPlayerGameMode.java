// Stand-in for MultiPlayerGameMode (the game is not available here): what a player's clicks do, on the client and then
// on the integrated server (where the real game sends a packet, the stand-in runs the server's side at once).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft mc;
    public MultiPlayerGameMode(Minecraft mc) { this.mc = mc; }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        InteractionResult client = use(player.m_9236_(), player, hand);
        ServerPlayer sp = mc.serverPlayer();
        return sp == null ? client : use(sp.m_9236_(), sp, hand);
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult client = useOn(player.m_9236_(), player, hand, hit);
        ServerPlayer sp = mc.serverPlayer();
        return sp == null ? client : useOn(sp.m_9236_(), sp, hand, hit);
    }

    /**
     * The player argument is ignored: only the server copy of the player attacks, whereas the real
     * method also runs the attack and resets attack strength on the client player.
     */
    public void attack(Player player, Entity target) {
        ServerPlayer sp = mc.serverPlayer();
        Entity real = sp == null ? null : sp.m_284548_().m_8791_(target.m_20148_());
        if (real != null) sp.m_5706_(real);
    }

    /**
     * The client player is ignored here too; the real method returns the client player's own
     * interaction result.
     */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        ServerPlayer sp = mc.serverPlayer();
        Entity real = sp == null ? null : sp.m_284548_().m_8791_(target.m_20148_());
        return real == null ? InteractionResult.PASS : sp.m_36157_(real, hand);
    }

    private static InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    private static InteractionResult useOn(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = player.m_6144_() && !(player.m_21205_().m_41619_() && player.m_21206_().m_41619_());
        if (!bypass) {
            InteractionResult r = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (r.m_19077_()) return r;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }
}
