// Stand-in for DamageSource (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId; private final @Nullable Entity direct, causing;
    /**
     * A message id replaces the game's damage type.
     */
    public DamageSource(String msgId, @Nullable Entity direct, @Nullable Entity causing) { this.msgId = msgId; this.direct = direct; this.causing = causing; }
    public String m_19385_() { return msgId; } // getMsgId
    public @Nullable Entity m_7639_() { return causing; } // getEntity
    public @Nullable Entity m_7640_() { return direct; } // getDirectEntity
    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
