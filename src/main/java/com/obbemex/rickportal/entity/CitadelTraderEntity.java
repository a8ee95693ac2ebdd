/*
 * Defines a villager-based trader that builds a fixed list of trades, each paid in dark matter. It
 * also offers a server-side helper that places one trader at a block position unless another is
 * already close by. That helper creates the entity, centres it on the block and fills its trades
 * before adding it to the level.
 */
package com.obbemex.rickportal.entity;

import com.obbemex.rickportal.item.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class CitadelTraderEntity extends Villager {

    /**
     * Each new instance gets a component built from the key "entity.rickportal.citadel_trader" and
     * a villager data value carrying a fixed type, a fixed profession and level 5.
     */
    public CitadelTraderEntity(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237115_("entity.rickportal.citadel_trader"));
        this.m_20340_(true);
        this.m_34375_(this.m_7141_()
                .m_35567_(VillagerType.f_35821_)
                .m_35565_(VillagerProfession.f_35589_)
                .m_35561_(5));
    }

    /**
     * Starts from Mob's base attribute builder and sets four attributes to 40, 0.35, 16 and 4.
     */
    public static AttributeSupplier.Builder m_35503_() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22268_(Attributes.f_22284_, 4.0D);
    }

    @Override
    protected void m_7604_() {
        // Each call builds a new offer list and passes it to m_35476_. For every offer, the first
        // stack is the dark matter cost, the second is the result, and the numbers are max uses,
        // experience and price multiplier.
        MerchantOffers offers = new MerchantOffers();
        offers.add(new MerchantOffer(
                new ItemStack(ModItems.DARK_MATTER.get(), 1),
                new ItemStack(Items.f_42415_, 4),
                16, 8, 0.05f));
        offers.add(new MerchantOffer(
                new ItemStack(ModItems.DARK_MATTER.get(), 2),
                new ItemStack(ModItems.CITADEL_CHIP.get(), 3),
                12, 10, 0.05f));
        offers.add(new MerchantOffer(
                new ItemStack(ModItems.DARK_MATTER.get(), 3),
                new ItemStack(ModItems.REALITY_CRYSTAL.get(), 1),
                8, 12, 0.05f));
        offers.add(new MerchantOffer(
                new ItemStack(ModItems.DARK_MATTER.get(), 4),
                new ItemStack(ModItems.MICROVERSE_BATTERY.get(), 2),
                8, 12, 0.05f));
        offers.add(new MerchantOffer(
                new ItemStack(ModItems.DARK_MATTER.get(), 6),
                new ItemStack(Items.f_42418_, 1),
                4, 20, 0.05f));
        offers.add(new MerchantOffer(
                new ItemStack(ModItems.DARK_MATTER.get(), 8),
                new ItemStack(Items.f_42437_, 1),
                3, 25, 0.05f));
        // The most expensive offer is 10 dark matter for a portal gun, with only 2 uses and a 0.02
        // multiplier where the others use 0.05.
        offers.add(new MerchantOffer(
                new ItemStack(ModItems.DARK_MATTER.get(), 10),
                new ItemStack(ModItems.PORTAL_GUN.get(), 1),
                2, 30, 0.02f));
        this.m_35476_(offers);
    }

    @Override
    public boolean m_6785_(double distance) {
        // The distance is ignored, so the result is false for every value.
        return false;
    }

    public static void ensureSpawned(ServerLevel level, int x, int y, int z) {
        // The search box spans 16 blocks on x and z, from y-4 up to y+6. For example, with y=64
        // that is 60 to 70.
        boolean exists = !level.m_45976_(CitadelTraderEntity.class,
                new AABB(x - 8, y - 4, z - 8, x + 8, y + 6, z + 8)).isEmpty();
        if (exists) return;
        CitadelTraderEntity trader = ModEntities.CITADEL_TRADER.get().m_20615_(level);
        // Returns without spawning if the entity type's factory method gives back null.
        if (trader == null) return;
        // Adding 0.5 puts the trader in the middle of the block, not on its corner.
        trader.m_7678_(x + 0.5, y, z + 0.5, 0f, 0f);
        // Offers are filled here, before the trader is added to the level.
        trader.m_7604_();
        level.m_7967_(trader);
    }
}
