// Stand-in for LocalPlayer (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.Map;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    public void respawn() { net.minecraft.server.players.PlayerList list = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer().m_6846_(); list.m_11236_(list.m_11259_(m_20148_()), false); } // respawn: the death screen's Respawn button, as the server takes it

    public void syncFrom(ServerPlayer sp) { // what the server sends its client: position, motion, effects, health, inventory, equipment and item cooldowns
        m_7678_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp.m_146908_(), sp.m_146909_());
        f_19859_ = sp.f_19859_; f_19860_ = sp.f_19860_; f_20883_ = sp.f_20883_;
        m_20256_(sp.m_20184_());
        m_6853_(sp.m_20096_());
        m_20260_(sp.m_6144_());
        setFallFlying(sp.m_21255_());
        f_19797_ = sp.f_19797_;
        f_19789_ = sp.f_19789_;
        Map<MobEffect, MobEffectInstance> effects = m_21221_();
        for (MobEffect e : new ArrayList<>(effects.keySet())) if (!sp.m_21023_(e)) m_21195_(e);
        for (MobEffectInstance inst : sp.m_21220_()) m_147215_(new MobEffectInstance(inst), null);
        m_21153_(sp.m_21223_());
        m_7911_(sp.m_6103_());
        m_150109_().m_36006_(sp.m_150109_());
        m_36335_().copyFrom(sp.m_36335_());
    }
}
