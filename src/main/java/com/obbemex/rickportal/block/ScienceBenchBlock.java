/*
 * Defines a bench block whose use handler splits on level.f_46443_. When the flag is set, a
 * ScienceBenchScreen is opened on the client through DistExecutor; otherwise two block sounds are
 * played at the bench. The handler returns InteractionResult.m_19078_ with that same flag, so the
 * reported result follows the branch taken. m_214162_ may emit a gold spark and a cyan particle
 * above the block on each call, each decided by its own draw.
 */
package com.obbemex.rickportal.block;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.joml.Vector3f;

/** Научный стол: ПКМ открывает экран научного стола. */
public class ScienceBenchBlock extends Block {

    /**
     * SPARK is an amber-gold colour at scale 1.0; CYAN is blue-green at the smaller scale 0.85.
     */
    private static final DustParticleOptions SPARK = new DustParticleOptions(new Vector3f(0.9f, 0.72f, 0.15f), 1.0f);
    private static final DustParticleOptions CYAN = new DustParticleOptions(new Vector3f(0.3f, 0.9f, 1.0f), 0.85f);

    public ScienceBenchBlock(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            // The nested supplier keeps the Minecraft and screen references inside a lambda that
            // DistExecutor runs only on Dist.CLIENT, so a dedicated server never loads those
            // client classes.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> Minecraft.m_91087_().m_91152_(new com.obbemex.rickportal.client.ScienceBenchScreen()));
        } else {
            // два звука разной громкости и высоты
            level.m_5594_(null, pos, SoundEvents.f_11887_, SoundSource.BLOCKS, 0.55f, 1.4f);
            level.m_5594_(null, pos, SoundEvents.f_11737_, SoundSource.BLOCKS, 0.35f, 1.8f);
        }
        // Only one result is built for both branches, chosen by the same flag that picked the
        // branch.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // The two particles use separate draws from rand, so one call can emit both, one or none;
        // with uniform draws the chances are 0.55 and 0.25, and both together 0.1375.
        if (rand.m_188501_() < 0.55f) {
            // Each horizontal coordinate is 0.15 plus up to 0.7; a draw of 0.5 gives 0.15 + 0.35 =
            // 0.5, the middle. The 1.05 height places the spark just above the block.
            level.m_7106_(SPARK,
                    pos.m_123341_() + 0.15 + rand.m_188500_() * 0.7, pos.m_123342_() + 1.05,
                    pos.m_123343_() + 0.15 + rand.m_188500_() * 0.7, 0, 0.02, 0);
        }
        if (rand.m_188501_() < 0.25f) {
            // Uses a narrower band of 0.2 plus up to 0.6 and sits slightly higher at 1.08, with
            // half the spark's upward speed.
            level.m_7106_(CYAN,
                    pos.m_123341_() + 0.2 + rand.m_188500_() * 0.6, pos.m_123342_() + 1.08,
                    pos.m_123343_() + 0.2 + rand.m_188500_() * 0.6, 0, 0.01, 0);
        }
    }
}
