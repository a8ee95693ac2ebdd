// Stand-in for DamageSources (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource magic = new DamageSource("magic", null, null), fall = new DamageSource("fall", null, null), generic = new DamageSource("generic", null, null);
    public DamageSource m_269425_() { return magic; } // magic
    public DamageSource m_268989_() { return fall; } // fall
    public DamageSource m_269264_() { return generic; } // generic
    public DamageSource m_269387_() { return new DamageSource("onFire", null, null); } // onFire
    public DamageSource m_269075_(Player p) { return new DamageSource("player", p, p); } // playerAttack
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); } // mobAttack
    public DamageSource m_269374_(Entity e) { return new DamageSource("thorns", e, e); } // thorns
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(causing != null ? "explosion.player" : "explosion", direct, causing); } // explosion
}
