/*
 * Portal gun item whose use hook m_7203_, when level.f_46443_ is false and the user is a
 * ServerPlayer, triggers the GeckoLib fire animation on the used stack and then calls
 * PortalGunActions.firePortal. The TAG_* keys name stack NBT entries for portals A and B; this
 * class only checks whether the two POS keys exist, to show on/off in the tooltip and to decide
 * the glint. The evil flag, fixed at construction, switches the tooltip text and the status key.
 * Rendering goes through a PortalGunGeoRenderer built on first request.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.client.geo.PortalGunGeoRenderer;
import com.obbemex.rickportal.util.CosmeticSkins;
import com.obbemex.rickportal.util.PortalGunActions;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Portal gun, an {@link Item} + {@link GeoItem} with two animations:
 * <ul>
 *     <li><b>Idle</b> — looping.</li>
 *     <li><b>Fire</b> — triggered when the server-side portal action runs.</li>
 * </ul>
 *
 * <p>Using the item runs {@link PortalGunActions#firePortal}.</p>
 */
public class PortalGunItem extends Item implements GeoItem {

    /**
     * Each portal end has a dimension, position and facing key; this class reads only TAG_A_POS
     * and TAG_B_POS.
     */
    public static final String TAG_A_DIM  = "PortalADim";
    public static final String TAG_A_POS  = "PortalAPos";
    public static final String TAG_A_FACE = "PortalAFace";
    public static final String TAG_B_DIM  = "PortalBDim";
    public static final String TAG_B_POS  = "PortalBPos";
    public static final String TAG_B_FACE = "PortalBFace";

    /**
     * RGB components in the 0 to 1 range plus a size: GREEN at 1.4 and YELLOW slightly larger at
     * 1.45.
     */
    public static final DustParticleOptions GREEN = new DustParticleOptions(
        new Vector3f(0.22f, 1.00f, 0.08f), 1.4f);
    public static final DustParticleOptions YELLOW = new DustParticleOptions(
        new Vector3f(1.00f, 0.92f, 0.15f), 1.45f);

    /**
     * FIRE_ANIM plays once and IDLE_ANIM loops; both strings must match animation names in the
     * GeckoLib animation data.
     */
    private static final RawAnimation FIRE_ANIM = RawAnimation.begin().thenPlay("animation.portal_gun.fire");
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.portal_gun.idle");

    /**
     * Set once in the constructor; the one-argument constructor passes false.
     */
    private final boolean evil;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public PortalGunItem(Item.Properties props) {
        this(props, false);
    }

    public PortalGunItem(Item.Properties props, boolean evil) {
        super(props);
        this.evil = evil;
        // Registration with GeckoLib as a synced animatable is what lets triggerAnim in m_7203_
        // reach clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    public boolean isEvil() {
        return evil;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private PortalGunGeoRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first call and reused, so one renderer exists per extension object.
                if (renderer == null) renderer = new PortalGunGeoRenderer();
                return renderer;
            }
        });
    }

    // ---------------------------------------------------------------
    // GeoItem
    // ---------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The idle controller sets IDLE_ANIM on every poll and continues, so it always loops; the
        // fire controller returns STOP and plays only when triggerAnim names its "fire" trigger,
        // independently of idle.
        controllers.add(new AnimationController<>(this, "idle", 0, state -> {
            state.setAnimation(IDLE_ANIM);
            return PlayState.CONTINUE;
        }));
        controllers.add(new AnimationController<>(this, "fire", 0, state -> PlayState.STOP)
            .triggerableAnim("fire", FIRE_ANIM));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---------------------------------------------------------------
    // Use
    // ---------------------------------------------------------------

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Both conditions must hold for the portal action; otherwise only player.m_6674_(hand)
        // runs.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            if (level instanceof ServerLevel serverLevel) {
                // getOrAssignId needs a ServerLevel, which is why the trigger sits behind the
                // extra check; the id ties the animation to this stack.
                triggerAnim(player, GeoItem.getOrAssignId(stack, serverLevel), "fire", "fire");
            }
            // player.m_6144_() is passed as the second argument, so the same press can lead to
            // different actions inside firePortal.
            PortalGunActions.firePortal(sp, player.m_6144_());
        } else {
            player.m_6674_(hand);
        }
        // The same stack is returned in both branches; only the outcome depends on
        // level.m_5776_().
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // The evil variant shows five lines and the normal gun four; both then add the skin,
        // status and credit lines.
        if (evil) {
            tip.add(Component.m_237115_("rickportal.tip.evil_portal_gun").m_130940_(ChatFormatting.YELLOW));
            tip.add(Component.m_237115_("rickportal.tip.evil_portal_gun_controls").m_130940_(ChatFormatting.GOLD));
            tip.add(Component.m_237115_("rickportal.tip.evil_portal_gun_dim").m_130940_(ChatFormatting.AQUA));
            tip.add(Component.m_237115_("rickportal.tip.evil_portal_gun_note").m_130940_(ChatFormatting.GRAY));
            tip.add(Component.m_237115_("rickportal.tip.evil_portal_gun_help").m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tip.add(Component.m_237115_("rickportal.tip.portal_gun").m_130940_(ChatFormatting.GREEN));
            tip.add(Component.m_237115_("rickportal.tip.portal_gun_controls").m_130940_(ChatFormatting.DARK_GREEN));
            tip.add(Component.m_237115_("rickportal.tip.portal_gun_dim").m_130940_(ChatFormatting.AQUA));
            tip.add(Component.m_237115_("rickportal.tip.portal_gun_note").m_130940_(ChatFormatting.GRAY));
        }
        // The skin name comes from CosmeticSkins for this particular stack.
        tip.add(Component.m_237110_("rickportal.tip.skin", CosmeticSkins.label(CosmeticSkins.get(stack)))
            .m_130940_(ChatFormatting.DARK_GRAY));

        // A stack with no tag shows both portals as off; a tag holding only PortalAPos yields (on,
        // off).
        CompoundTag tag = stack.m_41783_();
        boolean hasPortalA = tag != null && tag.m_128441_(TAG_A_POS);
        boolean hasPortalB = tag != null && tag.m_128441_(TAG_B_POS);
        Component aState = hasPortalA ? Component.m_237115_("rickportal.msg.state_on") : Component.m_237115_("rickportal.msg.state_off");
        Component bState = hasPortalB ? Component.m_237115_("rickportal.msg.state_on") : Component.m_237115_("rickportal.msg.state_off");
        // The status key depends on evil, but both keys receive aState then bState in that order.
        tip.add(Component.m_237110_(evil ? "rickportal.tip.evil_portal_gun_status" : "rickportal.tip.portal_gun_status", aState, bState));
        tip.add(Component.m_237115_("rickportal.tip.mod_by").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Enchantment glint once both portals are placed.
        CompoundTag tag = stack.m_41783_();
        // With no tag, or with only one of the two positions, this returns false.
        return tag != null && tag.m_128441_(TAG_A_POS) && tag.m_128441_(TAG_B_POS);
    }
}
