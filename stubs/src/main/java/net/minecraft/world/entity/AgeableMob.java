// Stand-in for AgeableMob (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class AgeableMob extends PathfinderMob {
    private int age;

    public AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    public int m_146764_() { return age; } // getAge
    public void m_146762_(int age) { this.age = age; } // setAge
    public boolean m_6162_() { return age < 0; } // isBaby
    public void m_6863_(boolean baby) { age = baby ? -24000 : 0; } // setBaby

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        if (!m_9236_().f_46443_ && age != 0) age += age < 0 ? 1 : -1;
    }

    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("Age", age); } // addAdditionalSaveData
    @Override
    public void m_7378_(CompoundTag tag) { super.m_7378_(tag); age = tag.m_128451_("Age"); } // readAdditionalSaveData
}
