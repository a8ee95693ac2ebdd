// Stand-in for Items (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

// Vanilla items the mod names, registered under their vanilla ids (with vanilla stack size / durability).
public class Items {
    /**
     * Every entry is a plain Item, so none places blocks, attacks, is eaten or has any other
     * behaviour of the subclasses the game registers for them, such as BlockItem for blocks.
     */
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties())); // AIR
    public static final Item f_41830_ = reg("sand", new Item(new Item.Properties())); // SAND
    public static final Item f_41832_ = reg("gravel", new Item(new Item.Properties())); // GRAVEL
    public static final Item f_41837_ = reg("oak_log", new Item(new Item.Properties())); // OAK_LOG
    public static final Item f_41838_ = reg("spruce_log", new Item(new Item.Properties())); // SPRUCE_LOG
    public static final Item f_41842_ = reg("dark_oak_log", new Item(new Item.Properties())); // DARK_OAK_LOG
    public static final Item f_41860_ = reg("powered_rail", new Item(new Item.Properties())); // POWERED_RAIL
    public static final Item f_41862_ = reg("sticky_piston", new Item(new Item.Properties())); // STICKY_PISTON
    public static final Item f_41869_ = reg("piston", new Item(new Item.Properties())); // PISTON
    public static final Item f_41870_ = reg("white_wool", new Item(new Item.Properties())); // WHITE_WOOL
    public static final Item f_41902_ = reg("sponge", new Item(new Item.Properties())); // SPONGE
    public static final Item f_41904_ = reg("glass", new Item(new Item.Properties())); // GLASS
    public static final Item f_41905_ = reg("stone", new Item(new Item.Properties())); // STONE
    public static final Item f_41912_ = reg("gold_block", new Item(new Item.Properties())); // GOLD_BLOCK
    public static final Item f_41913_ = reg("iron_block", new Item(new Item.Properties())); // IRON_BLOCK
    public static final Item f_41959_ = reg("diamond_block", new Item(new Item.Properties())); // DIAMOND_BLOCK
    public static final Item f_41960_ = reg("crafting_table", new Item(new Item.Properties())); // CRAFTING_TABLE
    public static final Item f_41962_ = reg("furnace", new Item(new Item.Properties())); // FURNACE
    public static final Item f_41964_ = reg("rail", new Item(new Item.Properties())); // RAIL
    public static final Item f_41980_ = reg("ice", new Item(new Item.Properties())); // ICE
    public static final Item f_41996_ = reg("tnt", new Item(new Item.Properties())); // TNT
    public static final Item f_41997_ = reg("bookshelf", new Item(new Item.Properties())); // BOOKSHELF
    public static final Item f_41999_ = reg("obsidian", new Item(new Item.Properties())); // OBSIDIAN
    public static final Item f_42000_ = reg("torch", new Item(new Item.Properties())); // TORCH
    public static final Item f_42009_ = reg("chest", new Item(new Item.Properties())); // CHEST
    public static final Item f_42048_ = reg("netherrack", new Item(new Item.Properties())); // NETHERRACK
    public static final Item f_42049_ = reg("soul_sand", new Item(new Item.Properties())); // SOUL_SAND
    public static final Item f_42053_ = reg("soul_torch", new Item(new Item.Properties())); // SOUL_TORCH
    public static final Item f_42054_ = reg("glowstone", new Item(new Item.Properties())); // GLOWSTONE
    /**
     * Common here; the game's beacon is rare.
     */
    public static final Item f_42065_ = reg("beacon", new Item(new Item.Properties())); // BEACON
    public static final Item f_42100_ = reg("enchanting_table", new Item(new Item.Properties())); // ENCHANTING_TABLE
    public static final Item f_42102_ = reg("end_stone", new Item(new Item.Properties())); // END_STONE
    public static final Item f_42108_ = reg("ender_chest", new Item(new Item.Properties())); // ENDER_CHEST
    public static final Item f_42120_ = reg("cyan_terracotta", new Item(new Item.Properties())); // CYAN_TERRACOTTA
    public static final Item f_42125_ = reg("red_terracotta", new Item(new Item.Properties())); // RED_TERRACOTTA
    public static final Item f_42129_ = reg("hay_block", new Item(new Item.Properties())); // HAY_BLOCK
    public static final Item f_42146_ = reg("anvil", new Item(new Item.Properties())); // ANVIL
    public static final Item f_42155_ = reg("hopper", new Item(new Item.Properties())); // HOPPER
    public static final Item f_42201_ = reg("packed_ice", new Item(new Item.Properties())); // PACKED_ICE
    public static final Item f_42204_ = reg("slime_block", new Item(new Item.Properties())); // SLIME_BLOCK
    public static final Item f_42228_ = reg("red_shulker_box", new Item(new Item.Properties().m_41487_(1))); // RED_SHULKER_BOX
    public static final Item f_42229_ = reg("black_shulker_box", new Item(new Item.Properties().m_41487_(1))); // BLACK_SHULKER_BOX
    public static final Item f_42251_ = reg("sea_lantern", new Item(new Item.Properties())); // SEA_LANTERN
    public static final Item f_42265_ = reg("shulker_box", new Item(new Item.Properties().m_41487_(1))); // SHULKER_BOX
    public static final Item f_42275_ = reg("cyan_shulker_box", new Item(new Item.Properties().m_41487_(1))); // CYAN_SHULKER_BOX
    public static final Item f_42276_ = reg("grass_block", new Item(new Item.Properties())); // GRASS_BLOCK
    public static final Item f_42306_ = reg("gray_concrete", new Item(new Item.Properties())); // GRAY_CONCRETE
    public static final Item f_42314_ = reg("black_concrete", new Item(new Item.Properties())); // BLACK_CONCRETE
    public static final Item f_42329_ = reg("dirt", new Item(new Item.Properties())); // DIRT
    public static final Item f_42363_ = reg("blue_ice", new Item(new Item.Properties())); // BLUE_ICE
    public static final Item f_42385_ = reg("iron_pickaxe", new Item(new Item.Properties().m_41503_(250))); // IRON_PICKAXE
    public static final Item f_42388_ = reg("diamond_sword", new Item(new Item.Properties().m_41503_(1561))); // DIAMOND_SWORD
    public static final Item f_42389_ = reg("diamond_shovel", new Item(new Item.Properties().m_41503_(1561))); // DIAMOND_SHOVEL
    public static final Item f_42390_ = reg("diamond_pickaxe", new Item(new Item.Properties().m_41503_(1561))); // DIAMOND_PICKAXE
    public static final Item f_42391_ = reg("diamond_axe", new Item(new Item.Properties().m_41503_(1561))); // DIAMOND_AXE
    /**
     * No netherite entry sets the fire-resistant property here, though the game's netherite tools,
     * ingot, block and ancient debris resist fire and lava.
     */
    public static final Item f_42393_ = reg("netherite_sword", new Item(new Item.Properties().m_41503_(2031))); // NETHERITE_SWORD
    public static final Item f_42394_ = reg("netherite_shovel", new Item(new Item.Properties().m_41503_(2031))); // NETHERITE_SHOVEL
    public static final Item f_42395_ = reg("netherite_pickaxe", new Item(new Item.Properties().m_41503_(2031))); // NETHERITE_PICKAXE
    public static final Item f_42396_ = reg("netherite_axe", new Item(new Item.Properties().m_41503_(2031))); // NETHERITE_AXE
    public static final Item f_42397_ = reg("netherite_hoe", new Item(new Item.Properties().m_41503_(2031))); // NETHERITE_HOE
    public static final Item f_42401_ = reg("string", new Item(new Item.Properties())); // STRING
    public static final Item f_42402_ = reg("feather", new Item(new Item.Properties())); // FEATHER
    public static final Item f_42403_ = reg("gunpowder", new Item(new Item.Properties())); // GUNPOWDER
    public static final Item f_42404_ = reg("wheat_seeds", new Item(new Item.Properties())); // WHEAT_SEEDS
    public static final Item f_42406_ = reg("bread", new Item(new Item.Properties())); // BREAD
    public static final Item f_42409_ = reg("flint_and_steel", new Item(new Item.Properties().m_41503_(64))); // FLINT_AND_STEEL
    public static final Item f_42411_ = reg("bow", new Item(new Item.Properties().m_41503_(384))); // BOW
    public static final Item f_42412_ = reg("arrow", new Item(new Item.Properties())); // ARROW
    public static final Item f_42413_ = reg("coal", new Item(new Item.Properties())); // COAL
    public static final Item f_42414_ = reg("charcoal", new Item(new Item.Properties())); // CHARCOAL
    public static final Item f_42415_ = reg("diamond", new Item(new Item.Properties())); // DIAMOND
    public static final Item f_42416_ = reg("iron_ingot", new Item(new Item.Properties())); // IRON_INGOT
    public static final Item f_42417_ = reg("gold_ingot", new Item(new Item.Properties())); // GOLD_INGOT
    public static final Item f_42418_ = reg("netherite_ingot", new Item(new Item.Properties())); // NETHERITE_INGOT
    /**
     * The game gives golden apples rare rarity and enchanted golden apples epic rarity with a
     * glint; here both are common and have no glint.
     */
    public static final Item f_42436_ = reg("golden_apple", new Item(new Item.Properties())); // GOLDEN_APPLE
    public static final Item f_42437_ = reg("enchanted_golden_apple", new Item(new Item.Properties())); // ENCHANTED_GOLDEN_APPLE
    /**
     * The game's water, lava, milk and powder snow buckets leave an empty bucket behind when used
     * in crafting; this plain Item has no such remainder.
     */
    public static final Item f_42447_ = reg("water_bucket", new Item(new Item.Properties().m_41487_(1))); // WATER_BUCKET
    public static final Item f_42448_ = reg("lava_bucket", new Item(new Item.Properties().m_41487_(1))); // LAVA_BUCKET
    public static final Item f_42449_ = reg("minecart", new Item(new Item.Properties().m_41487_(1))); // MINECART
    public static final Item f_42450_ = reg("saddle", new Item(new Item.Properties().m_41487_(1))); // SADDLE
    public static final Item f_42451_ = reg("redstone", new Item(new Item.Properties())); // REDSTONE
    public static final Item f_42453_ = reg("oak_boat", new Item(new Item.Properties().m_41487_(1))); // OAK_BOAT
    public static final Item f_42454_ = reg("leather", new Item(new Item.Properties())); // LEATHER
    public static final Item f_42455_ = reg("milk_bucket", new Item(new Item.Properties().m_41487_(1))); // MILK_BUCKET
    public static final Item f_42461_ = reg("clay_ball", new Item(new Item.Properties())); // CLAY_BALL
    public static final Item f_42486_ = reg("cooked_porkchop", new Item(new Item.Properties())); // COOKED_PORKCHOP
    public static final Item f_42499_ = reg("bone_meal", new Item(new Item.Properties())); // BONE_MEAL
    public static final Item f_42502_ = reg("cake", new Item(new Item.Properties().m_41487_(1))); // CAKE
    public static final Item f_42518_ = reg("slime_ball", new Item(new Item.Properties())); // SLIME_BALL
    public static final Item f_42522_ = reg("compass", new Item(new Item.Properties())); // COMPASS
    public static final Item f_42523_ = reg("fishing_rod", new Item(new Item.Properties().m_41503_(64))); // FISHING_ROD
    public static final Item f_42524_ = reg("clock", new Item(new Item.Properties())); // CLOCK
    public static final Item f_42525_ = reg("glowstone_dust", new Item(new Item.Properties())); // GLOWSTONE_DUST
    public static final Item f_42530_ = reg("cooked_cod", new Item(new Item.Properties())); // COOKED_COD
    public static final Item f_42531_ = reg("cooked_salmon", new Item(new Item.Properties())); // COOKED_SALMON
    public static final Item f_42534_ = reg("lapis_lazuli", new Item(new Item.Properties())); // LAPIS_LAZULI
    public static final Item f_42543_ = reg("brewing_stand", new Item(new Item.Properties())); // BREWING_STAND
    public static final Item f_42545_ = reg("ender_eye", new Item(new Item.Properties())); // ENDER_EYE
    public static final Item f_42574_ = reg("shears", new Item(new Item.Properties().m_41503_(238))); // SHEARS
    public static final Item f_42577_ = reg("pumpkin_seeds", new Item(new Item.Properties())); // PUMPKIN_SEEDS
    public static final Item f_42578_ = reg("melon_seeds", new Item(new Item.Properties())); // MELON_SEEDS
    public static final Item f_42580_ = reg("cooked_beef", new Item(new Item.Properties())); // COOKED_BEEF
    public static final Item f_42582_ = reg("cooked_chicken", new Item(new Item.Properties())); // COOKED_CHICKEN
    public static final Item f_42584_ = reg("ender_pearl", new Item(new Item.Properties().m_41487_(16))); // ENDER_PEARL
    public static final Item f_42585_ = reg("blaze_rod", new Item(new Item.Properties())); // BLAZE_ROD
    public static final Item f_42588_ = reg("nether_wart", new Item(new Item.Properties())); // NETHER_WART
    public static final Item f_42593_ = reg("blaze_powder", new Item(new Item.Properties())); // BLAZE_POWDER
    public static final Item f_42594_ = reg("cobblestone", new Item(new Item.Properties())); // COBBLESTONE
    /**
     * Common and without glint here, unlike the game's uncommon, glinting bottle o' enchanting.
     */
    public static final Item f_42612_ = reg("experience_bottle", new Item(new Item.Properties())); // EXPERIENCE_BOTTLE
    public static final Item f_42614_ = reg("writable_book", new Item(new Item.Properties().m_41487_(1))); // WRITABLE_BOOK
    public static final Item f_42616_ = reg("emerald", new Item(new Item.Properties())); // EMERALD
    public static final Item f_42619_ = reg("carrot", new Item(new Item.Properties())); // CARROT
    public static final Item f_42620_ = reg("potato", new Item(new Item.Properties())); // POTATO
    public static final Item f_42652_ = reg("golden_horse_armor", new Item(new Item.Properties().m_41487_(1))); // GOLDEN_HORSE_ARMOR
    public static final Item f_42653_ = reg("diamond_horse_armor", new Item(new Item.Properties().m_41487_(1))); // DIAMOND_HORSE_ARMOR
    public static final Item f_42655_ = reg("lead", new Item(new Item.Properties())); // LEAD
    public static final Item f_42656_ = reg("name_tag", new Item(new Item.Properties())); // NAME_TAG
    public static final Item f_42674_ = reg("baked_potato", new Item(new Item.Properties())); // BAKED_POTATO
    public static final Item f_42676_ = reg("map", new Item(new Item.Properties())); // MAP
    public static final Item f_42677_ = reg("golden_carrot", new Item(new Item.Properties())); // GOLDEN_CARROT
    /**
     * The game's nether star is uncommon and glints; here it is common and plain.
     */
    public static final Item f_42686_ = reg("nether_star", new Item(new Item.Properties())); // NETHER_STAR
    public static final Item f_42687_ = reg("pumpkin_pie", new Item(new Item.Properties())); // PUMPKIN_PIE
    public static final Item f_42688_ = reg("firework_rocket", new Item(new Item.Properties())); // FIREWORK_ROCKET
    public static final Item f_42692_ = reg("quartz", new Item(new Item.Properties())); // QUARTZ
    public static final Item f_42713_ = reg("trident", new Item(new Item.Properties().m_41503_(250))); // TRIDENT
    /**
     * Common here; the game's heart of the sea is uncommon.
     */
    public static final Item f_42716_ = reg("heart_of_the_sea", new Item(new Item.Properties())); // HEART_OF_THE_SEA
    public static final Item f_42717_ = reg("crossbow", new Item(new Item.Properties().m_41503_(465))); // CROSSBOW
    public static final Item f_42730_ = reg("chorus_fruit", new Item(new Item.Properties())); // CHORUS_FRUIT
    public static final Item f_42731_ = reg("popped_chorus_fruit", new Item(new Item.Properties())); // POPPED_CHORUS_FRUIT
    public static final Item f_42733_ = reg("beetroot_seeds", new Item(new Item.Properties())); // BEETROOT_SEEDS
    /**
     * Common here; the game makes dragon's breath uncommon and leaves a glass bottle after
     * crafting.
     */
    public static final Item f_42735_ = reg("dragon_breath", new Item(new Item.Properties())); // DRAGON_BREATH
    public static final Item f_42737_ = reg("spectral_arrow", new Item(new Item.Properties())); // SPECTRAL_ARROW
    public static final Item f_42740_ = reg("shield", new Item(new Item.Properties().m_41503_(336))); // SHIELD
    /**
     * Common here; the game's elytra is uncommon.
     */
    public static final Item f_42741_ = reg("elytra", new Item(new Item.Properties().m_41503_(432))); // ELYTRA
    /**
     * Common here; the game's totem of undying is uncommon.
     */
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().m_41487_(1))); // TOTEM_OF_UNDYING
    public static final Item f_42754_ = reg("crying_obsidian", new Item(new Item.Properties())); // CRYING_OBSIDIAN
    public static final Item f_42768_ = reg("barrel", new Item(new Item.Properties())); // BARREL
    public static final Item f_42769_ = reg("smoker", new Item(new Item.Properties())); // SMOKER
    public static final Item f_42770_ = reg("blast_furnace", new Item(new Item.Properties())); // BLAST_FURNACE
    public static final Item f_42778_ = reg("lantern", new Item(new Item.Properties())); // LANTERN
    public static final Item f_42781_ = reg("campfire", new Item(new Item.Properties())); // CAMPFIRE
    public static final Item f_42783_ = reg("shroomlight", new Item(new Item.Properties())); // SHROOMLIGHT
    public static final Item f_42784_ = reg("honeycomb", new Item(new Item.Properties())); // HONEYCOMB
    /**
     * The game's honey bottle leaves a glass bottle after crafting; there is no remainder here.
     */
    public static final Item f_42787_ = reg("honey_bottle", new Item(new Item.Properties().m_41487_(16))); // HONEY_BOTTLE
    public static final Item f_42788_ = reg("honey_block", new Item(new Item.Properties())); // HONEY_BLOCK
    public static final Item f_42791_ = reg("netherite_block", new Item(new Item.Properties())); // NETHERITE_BLOCK
    public static final Item f_42792_ = reg("ancient_debris", new Item(new Item.Properties())); // ANCIENT_DEBRIS
    public static final Item f_42799_ = reg("oak_sapling", new Item(new Item.Properties())); // OAK_SAPLING
    public static final Item f_42800_ = reg("spruce_sapling", new Item(new Item.Properties())); // SPRUCE_SAPLING
    public static final Item f_151034_ = reg("deepslate", new Item(new Item.Properties())); // DEEPSLATE
    public static final Item f_151049_ = reg("amethyst_shard", new Item(new Item.Properties())); // AMETHYST_SHARD
    public static final Item f_151050_ = reg("raw_iron", new Item(new Item.Properties())); // RAW_IRON
    public static final Item f_151051_ = reg("raw_copper", new Item(new Item.Properties())); // RAW_COPPER
    public static final Item f_151052_ = reg("copper_ingot", new Item(new Item.Properties())); // COPPER_INGOT
    public static final Item f_151053_ = reg("raw_gold", new Item(new Item.Properties())); // RAW_GOLD
    public static final Item f_151055_ = reg("powder_snow_bucket", new Item(new Item.Properties().m_41487_(1))); // POWDER_SNOW_BUCKET
    public static final Item f_151059_ = reg("spyglass", new Item(new Item.Properties().m_41487_(1))); // SPYGLASS
    private static Item reg(String name, Item item) { ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item); return item; }
    static ItemStack byId(String id, CompoundTag t) {
        ResourceLocation rl = ResourceLocation.m_135820_(id); Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        if (item == null || item == f_41852_) return ItemStack.f_41583_;
        ItemStack s = new ItemStack(item, t.m_128445_("Count"));
        if (t.m_128425_("tag", 10)) s.m_41751_(t.m_128469_("tag").m_6426_());
        return s;
    }
}
