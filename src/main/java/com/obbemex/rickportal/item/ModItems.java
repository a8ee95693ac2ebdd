/*
 * Declares the mod's items on one DeferredRegister: each field holds a RegistryObject whose
 * supplier builds the item only when the register fires, and register(bus) hooks that register
 * onto the given event bus. Thirteen entries use a dedicated item class, four share FlavorItem
 * with a text key, and two wrap blocks from ModBlocks as BlockItem.
 */
package com.obbemex.rickportal.item;

import com.obbemex.rickportal.block.ModBlocks;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * The namespace "rickportal" prefixes every id below, so "laser_gun" becomes
     * rickportal:laser_gun.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rickportal");

    /**
     * PORTAL_GUN and EVIL_PORTAL_GUN share PortalGunItem and differ only in rarity and the
     * trailing flag, false here and true for the evil variant.
     */
    public static final RegistryObject<Item> PORTAL_GUN = ITEMS.register("portal_gun", () ->
        new PortalGunItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE).m_41486_(), false));

    public static final RegistryObject<Item> EVIL_PORTAL_GUN = ITEMS.register("evil_portal_gun", () ->
        new PortalGunItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_(), true));

    public static final RegistryObject<Item> EVIL_EYEPATCH = ITEMS.register("evil_eyepatch", () ->
        new EvilEyepatchItem(RickArmorMaterials.EYEPATCH, ArmorItem.Type.HELMET,
            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> EVIL_CYBER_ARM = ITEMS.register("evil_cyber_arm", () ->
        new CyberArmItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * The field is named CITADEL_DISRUPTOR but registers under the id laser_gun, which is the name
     * that lookups by id and asset files see.
     */
    public static final RegistryObject<Item> CITADEL_DISRUPTOR = ITEMS.register("laser_gun", () ->
        new LaserGunItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE).m_41503_(640)));

    public static final RegistryObject<Item> DARK_MATTER = ITEMS.register("dark_matter", () ->
        new DarkMatterItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> GRAVITY_BOOTS = ITEMS.register("gravity_boots", () ->
        new GravityBootsItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE).m_41486_()));

    public static final RegistryObject<Item> COMBAT_SUIT = ITEMS.register("combat_suit", () ->
        new CombatSuitItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> INTERDIMENSIONAL_GOGGLES = ITEMS.register("interdimensional_goggles", () ->
        new InterdimensionalGogglesItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> SCIENCE_SCANNER = ITEMS.register("science_scanner", () ->
        new ScienceScannerItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON).m_41503_(256)));

    public static final RegistryObject<Item> SAVE_POINT = ITEMS.register("save_point", () ->
        new SavePointItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> PORTAL_FLUID = ITEMS.register("portal_fluid", () ->
        new PortalFluidItem(new Item.Properties().m_41487_(8).m_41497_(Rarity.UNCOMMON)));

    /**
     * The string given to FlavorItem repeats the registry id here and in the next three entries;
     * the two are passed separately, so renaming one leaves the other unchanged.
     */
    public static final RegistryObject<Item> CITADEL_CHIP = ITEMS.register("citadel_chip", () ->
        new FlavorItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON), "citadel_chip"));

    public static final RegistryObject<Item> REALITY_CRYSTAL = ITEMS.register("reality_crystal", () ->
        new FlavorItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE), "reality_crystal"));

    public static final RegistryObject<Item> MICROVERSE_BATTERY = ITEMS.register("microverse_battery", () ->
        new FlavorItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON).m_41486_(), "microverse_battery"));

    public static final RegistryObject<Item> NEURAL_LINK = ITEMS.register("neural_link", () ->
        new FlavorItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON), "neural_link"));

    /**
     * ModBlocks.SCIENCE_BENCH.get() is called inside the supplier, so it runs only when the item
     * register fires, after blocks are registered; calling get() at class load would fail because
     * the RegistryObject is not yet filled.
     */
    public static final RegistryObject<Item> SCIENCE_BENCH = ITEMS.register("science_bench", () ->
        new BlockItem(ModBlocks.SCIENCE_BENCH.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> PORTAL_GOO = ITEMS.register("portal_goo", () ->
        new BlockItem(ModBlocks.PORTAL_GOO.get(), new Item.Properties()));

    public static final RegistryObject<Item> MEESEEKS_BOX = ITEMS.register("meeseeks_box", () ->
        new MeeseeksBoxItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * This must be called with the mod event bus during mod construction, before registration
     * events fire; otherwise none of the suppliers above run and each get() on these fields fails.
     */
    public static void register(IEventBus bus) { ITEMS.register(bus); }
}
