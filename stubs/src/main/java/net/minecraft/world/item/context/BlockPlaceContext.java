// Stand-in for BlockPlaceContext (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Unlike Minecraft, replaceability here ignores the held item, so clicking a slab while holding
 * the same slab never counts as replacing it.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos; private final boolean replaceClicked;
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) { this(new UseOnContext(player.m_9236_(), player, hand, stack, hit)); }
    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        BlockPos clicked = ctx.m_8083_();
        replaceClicked = ctx.m_43725_().m_8055_(clicked).m_247087_();
        pos = replaceClicked ? clicked : clicked.m_121945_(ctx.m_43719_());
    }
    @Override public BlockPos m_8083_() { return pos; } // getClickedPos
    public boolean m_7059_() { return replaceClicked || m_43725_().m_8055_(pos).m_247087_(); } // canPlace
    public boolean m_7058_() { return replaceClicked; } // replacingClickedOnBlock
}
