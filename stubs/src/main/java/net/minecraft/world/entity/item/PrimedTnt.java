// Stand-in for PrimedTnt (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.f_20515_, level);
        this.m_7678_(x, y, z, 0.0F, 0.0F);
        this.owner = owner;
    }

    public LivingEntity m_19749_() { return owner; } // getOwner
    public void m_32085_(int fuse) { this.fuse = fuse; } // setFuse
    public int m_32100_() { return fuse; } // getFuse

    /**
     * Only the fuse is counted here; the game's PrimedTnt also applies gravity and drag and moves
     * itself each tick.
     */
    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) m_9236_().m_254849_(this, m_20185_(), m_20186_() + 0.0625, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }
}
