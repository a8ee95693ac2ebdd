/*
 * Defines a goo block whose two shape queries return different shapes: an inset box for one and a
 * shape from Shapes for the other. Each m_7892_ call rescales a vector of the entity by 0.7, 0.85
 * and 0.7. When f_46443_ is false, the same call gives a living entity PORTAL_SICKNESS whenever
 * its f_19797_ counter is a multiple of 20. m_214162_ emits one green dust particle per call at a
 * random spot in the block.
 */
package com.obbemex.rickportal.block;

import com.obbemex.rickportal.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * Зелёная лужа: замедляет сущности внутри себя и раз в секунду накладывает
 * портальную болезнь на живых.
 */
public class PortalGooBlock extends HalfTransparentBlock {

    /**
     * Dust colour (0.3, 1.0, 0.2), mostly green, at scale 1.0.
     */
    private static final DustParticleOptions GOO = new DustParticleOptions(new Vector3f(0.3f, 1.0f, 0.2f), 1.0f);

    /**
     * Corners (1,0,1) and (15,14,15) give a box narrower than a full block on two axes and shorter
     * on the middle one.
     */
    private static final VoxelShape SHAPE = m_49796_(1, 0, 1, 15, 14, 15);

    public PortalGooBlock(Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        return Shapes.m_83040_();
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs on every call, whatever the side or the counter, and before the sickness check.
        entity.m_20256_(entity.m_20184_().m_82542_(0.7, 0.85, 0.7));
        // Applies only to living entities while f_46443_ is false; counter values 0, 20 and 40
        // pass, while 1 to 19 do not.
        if (!level.f_46443_ && entity instanceof LivingEntity living && living.f_19797_ % 20 == 0) {
            // Duration 60, amplifier 0, both flags true; 60 is three times the spacing of 20, so
            // an entity that stays inside gets a fresh instance before the last one would run out.
            living.m_7292_(new MobEffectInstance(ModEffects.PORTAL_SICKNESS.get(), 60, 0, true, true));
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Only the y offset is scaled, by 0.9, so particles start lower than the x and z spread
        // allows, and the sole motion given is 0.01 on y.
        level.m_7106_(GOO, pos.m_123341_() + rand.m_188500_(), pos.m_123342_() + rand.m_188500_() * 0.9,
                pos.m_123343_() + rand.m_188500_(), 0, 0.01, 0);
    }
}
