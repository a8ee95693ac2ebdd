// Stand-in for SoundEvents (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

// Vanilla sounds the mod names, registered under their vanilla sound ids.
public class SoundEvents {
    public static final SoundEvent f_11668_ = reg("block.anvil.land"); // ANVIL_LAND
    public static final SoundEvent f_11673_ = reg("item.armor.equip_diamond"); // ARMOR_EQUIP_DIAMOND
    public static final SoundEvent f_11675_ = reg("item.armor.equip_generic"); // ARMOR_EQUIP_GENERIC
    public static final SoundEvent f_11676_ = reg("item.armor.equip_gold"); // ARMOR_EQUIP_GOLD
    public static final SoundEvent f_11678_ = reg("item.armor.equip_leather"); // ARMOR_EQUIP_LEATHER
    public static final SoundEvent f_11679_ = reg("item.armor.equip_netherite"); // ARMOR_EQUIP_NETHERITE
    public static final SoundEvent f_11705_ = reg("entity.blaze.shoot"); // BLAZE_SHOOT
    public static final SoundEvent f_11736_ = reg("block.beacon.activate"); // BEACON_ACTIVATE
    public static final SoundEvent f_11737_ = reg("block.beacon.ambient"); // BEACON_AMBIENT
    public static final SoundEvent f_11738_ = reg("block.beacon.deactivate"); // BEACON_DEACTIVATE
    public static final SoundEvent f_11739_ = reg("block.beacon.power_select"); // BEACON_POWER_SELECT
    public static final SoundEvent f_11757_ = reg("item.chorus_fruit.teleport"); // CHORUS_FRUIT_TELEPORT
    public static final SoundEvent f_11852_ = reg("entity.enderman.teleport"); // ENDERMAN_TELEPORT
    public static final SoundEvent f_11859_ = reg("block.end_portal_frame.fill"); // END_PORTAL_FRAME_FILL
    public static final SoundEvent f_11860_ = reg("block.end_portal.spawn"); // END_PORTAL_SPAWN
    public static final SoundEvent f_11867_ = reg("entity.evoker.prepare_attack"); // EVOKER_PREPARE_ATTACK
    public static final SoundEvent f_11871_ = reg("entity.experience_orb.pickup"); // EXPERIENCE_ORB_PICKUP
    public static final SoundEvent f_11874_ = reg("item.firecharge.use"); // FIRECHARGE_USE
    public static final SoundEvent f_11887_ = reg("block.enchantment_table.use"); // ENCHANTMENT_TABLE_USE
    public static final SoundEvent f_11913_ = reg("entity.generic.explode"); // GENERIC_EXPLODE
    public static final SoundEvent f_11928_ = reg("entity.firework_rocket.blast"); // FIREWORK_ROCKET_BLAST
    public static final SoundEvent f_11932_ = reg("entity.firework_rocket.launch"); // FIREWORK_ROCKET_LAUNCH
    public static final SoundEvent f_11983_ = reg("block.glass.break"); // GLASS_BREAK
    public static final SoundEvent f_12049_ = reg("entity.illusioner.cast_spell"); // ILLUSIONER_CAST_SPELL
    public static final SoundEvent f_12052_ = reg("entity.illusioner.mirror_move"); // ILLUSIONER_MIRROR_MOVE
    public static final SoundEvent f_12057_ = reg("entity.iron_golem.attack"); // IRON_GOLEM_ATTACK
    public static final SoundEvent f_12089_ = reg("entity.lightning_bolt.impact"); // LIGHTNING_BOLT_IMPACT
    public static final SoundEvent f_12090_ = reg("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
    public static final SoundEvent f_12312_ = reg("block.piston.extend"); // PISTON_EXTEND
    public static final SoundEvent f_12316_ = reg("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
    public static final SoundEvent f_12317_ = reg("entity.player.attack.sweep"); // PLAYER_ATTACK_SWEEP
    public static final SoundEvent f_12346_ = reg("item.shield.block"); // SHIELD_BLOCK
    public static final SoundEvent f_12556_ = reg("entity.wither.death"); // WITHER_DEATH
    public static final SoundEvent f_12558_ = reg("entity.wither.shoot"); // WITHER_SHOOT
    public static final SoundEvent f_144243_ = reg("block.amethyst_block.chime"); // AMETHYST_BLOCK_CHIME
    public static final SoundEvent f_215771_ = reg("entity.warden.sonic_boom"); // WARDEN_SONIC_BOOM
    public static final SoundEvent f_215772_ = reg("entity.warden.sonic_charge"); // WARDEN_SONIC_CHARGE
    /**
     * Each sound is built and registered with the Forge sound registry when this class first
     * loads, whereas the game's class puts vanilla sounds into its built-in sound registry.
     */
    private static SoundEvent reg(String name) { ResourceLocation id = new ResourceLocation("minecraft", name); SoundEvent e = SoundEvent.m_262824_(id); ForgeRegistries.SOUND_EVENTS.register(id, e); return e; }
}
