// Stand-in for UseOnContext (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds the player, hand, hit and item of a use-on-block action and returns them unchanged.
 * isSecondaryUseActive always gives false in this stub, unlike Minecraft, which asks the player
 * whether it is sneaking.
 */
public class UseOnContext {
    private final Player player; private final InteractionHand hand; private final BlockHitResult hit; private final Level level; private final ItemStack stack;
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) { this(player.m_9236_(), player, hand, player.m_21120_(hand), hit); }
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) { this.level = level; this.player = player; this.hand = hand; this.stack = stack; this.hit = hit; }
    protected final BlockHitResult m_43718_() { return hit; } // getHitResult
    public BlockPos m_8083_() { return hit.m_82425_(); } // getClickedPos
    public Direction m_43719_() { return hit.m_82434_(); } // getClickedFace
    public Vec3 m_43720_() { return hit.m_82450_(); } // getClickLocation
    public ItemStack m_43722_() { return stack; } // getItemInHand
    public Player m_43723_() { return player; } // getPlayer
    public InteractionHand m_43724_() { return hand; } // getHand
    public Level m_43725_() { return level; } // getLevel
    public Direction m_8125_() { return player == null ? Direction.NORTH : player.m_6350_(); } // getHorizontalDirection
    public boolean m_7078_() { return false; } // isSecondaryUseActive
}
