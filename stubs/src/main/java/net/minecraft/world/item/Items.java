// Stand-in for Items (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

// Vanilla items the mod names. Ids whose mapped name is not known here are registered as minecraft:<srg name>.
public class Items {
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties())); // AIR
    public static final Item f_41830_ = reg("f_41830_", new Item(new Item.Properties()));
    public static final Item f_41832_ = reg("f_41832_", new Item(new Item.Properties()));
    public static final Item f_41837_ = reg("f_41837_", new Item(new Item.Properties()));
    public static final Item f_41838_ = reg("f_41838_", new Item(new Item.Properties()));
    public static final Item f_41842_ = reg("f_41842_", new Item(new Item.Properties()));
    public static final Item f_41860_ = reg("f_41860_", new Item(new Item.Properties()));
    public static final Item f_41862_ = reg("f_41862_", new Item(new Item.Properties()));
    public static final Item f_41869_ = reg("f_41869_", new Item(new Item.Properties()));
    public static final Item f_41870_ = reg("f_41870_", new Item(new Item.Properties()));
    public static final Item f_41902_ = reg("f_41902_", new Item(new Item.Properties()));
    public static final Item f_41904_ = reg("f_41904_", new Item(new Item.Properties()));
    public static final Item f_41905_ = reg("f_41905_", new Item(new Item.Properties()));
    public static final Item f_41912_ = reg("f_41912_", new Item(new Item.Properties()));
    public static final Item f_41913_ = reg("f_41913_", new Item(new Item.Properties()));
    public static final Item f_41959_ = reg("f_41959_", new Item(new Item.Properties()));
    public static final Item f_41960_ = reg("f_41960_", new Item(new Item.Properties()));
    public static final Item f_41962_ = reg("f_41962_", new Item(new Item.Properties()));
    public static final Item f_41964_ = reg("f_41964_", new Item(new Item.Properties()));
    public static final Item f_41980_ = reg("f_41980_", new Item(new Item.Properties()));
    public static final Item f_41996_ = reg("f_41996_", new Item(new Item.Properties()));
    public static final Item f_41997_ = reg("f_41997_", new Item(new Item.Properties()));
    public static final Item f_41999_ = reg("f_41999_", new Item(new Item.Properties()));
    public static final Item f_42000_ = reg("f_42000_", new Item(new Item.Properties()));
    public static final Item f_42009_ = reg("f_42009_", new Item(new Item.Properties()));
    public static final Item f_42048_ = reg("f_42048_", new Item(new Item.Properties()));
    public static final Item f_42049_ = reg("f_42049_", new Item(new Item.Properties()));
    public static final Item f_42053_ = reg("f_42053_", new Item(new Item.Properties()));
    public static final Item f_42054_ = reg("f_42054_", new Item(new Item.Properties()));
    public static final Item f_42065_ = reg("f_42065_", new Item(new Item.Properties()));
    public static final Item f_42100_ = reg("f_42100_", new Item(new Item.Properties()));
    public static final Item f_42102_ = reg("f_42102_", new Item(new Item.Properties()));
    public static final Item f_42108_ = reg("f_42108_", new Item(new Item.Properties()));
    public static final Item f_42120_ = reg("f_42120_", new Item(new Item.Properties()));
    public static final Item f_42125_ = reg("f_42125_", new Item(new Item.Properties()));
    public static final Item f_42129_ = reg("f_42129_", new Item(new Item.Properties()));
    public static final Item f_42146_ = reg("f_42146_", new Item(new Item.Properties()));
    public static final Item f_42155_ = reg("f_42155_", new Item(new Item.Properties()));
    public static final Item f_42201_ = reg("f_42201_", new Item(new Item.Properties()));
    public static final Item f_42204_ = reg("f_42204_", new Item(new Item.Properties()));
    public static final Item f_42228_ = reg("f_42228_", new Item(new Item.Properties()));
    public static final Item f_42229_ = reg("f_42229_", new Item(new Item.Properties()));
    public static final Item f_42251_ = reg("f_42251_", new Item(new Item.Properties()));
    public static final Item f_42265_ = reg("f_42265_", new Item(new Item.Properties()));
    public static final Item f_42275_ = reg("f_42275_", new Item(new Item.Properties()));
    public static final Item f_42276_ = reg("f_42276_", new Item(new Item.Properties()));
    public static final Item f_42306_ = reg("f_42306_", new Item(new Item.Properties()));
    public static final Item f_42314_ = reg("f_42314_", new Item(new Item.Properties()));
    public static final Item f_42329_ = reg("f_42329_", new Item(new Item.Properties()));
    public static final Item f_42363_ = reg("f_42363_", new Item(new Item.Properties()));
    public static final Item f_42385_ = reg("f_42385_", new Item(new Item.Properties()));
    public static final Item f_42388_ = reg("f_42388_", new Item(new Item.Properties()));
    public static final Item f_42389_ = reg("f_42389_", new Item(new Item.Properties()));
    public static final Item f_42390_ = reg("f_42390_", new Item(new Item.Properties()));
    public static final Item f_42391_ = reg("f_42391_", new Item(new Item.Properties()));
    public static final Item f_42393_ = reg("f_42393_", new Item(new Item.Properties()));
    public static final Item f_42394_ = reg("f_42394_", new Item(new Item.Properties()));
    public static final Item f_42395_ = reg("f_42395_", new Item(new Item.Properties()));
    public static final Item f_42396_ = reg("f_42396_", new Item(new Item.Properties()));
    public static final Item f_42397_ = reg("f_42397_", new Item(new Item.Properties()));
    public static final Item f_42401_ = reg("f_42401_", new Item(new Item.Properties()));
    public static final Item f_42402_ = reg("f_42402_", new Item(new Item.Properties()));
    public static final Item f_42403_ = reg("f_42403_", new Item(new Item.Properties()));
    public static final Item f_42404_ = reg("f_42404_", new Item(new Item.Properties()));
    public static final Item f_42406_ = reg("f_42406_", new Item(new Item.Properties()));
    public static final Item f_42409_ = reg("f_42409_", new Item(new Item.Properties()));
    public static final Item f_42411_ = reg("bow", new Item(new Item.Properties().m_41503_(384))); // BOW
    public static final Item f_42412_ = reg("arrow", new Item(new Item.Properties())); // ARROW
    public static final Item f_42413_ = reg("coal", new Item(new Item.Properties())); // COAL
    public static final Item f_42414_ = reg("charcoal", new Item(new Item.Properties())); // CHARCOAL
    public static final Item f_42415_ = reg("diamond", new Item(new Item.Properties())); // DIAMOND
    public static final Item f_42416_ = reg("iron_ingot", new Item(new Item.Properties())); // IRON_INGOT
    public static final Item f_42417_ = reg("gold_ingot", new Item(new Item.Properties())); // GOLD_INGOT
    public static final Item f_42418_ = reg("netherite_ingot", new Item(new Item.Properties())); // NETHERITE_INGOT
    public static final Item f_42436_ = reg("golden_apple", new Item(new Item.Properties())); // GOLDEN_APPLE
    public static final Item f_42437_ = reg("enchanted_golden_apple", new Item(new Item.Properties())); // ENCHANTED_GOLDEN_APPLE
    public static final Item f_42447_ = reg("f_42447_", new Item(new Item.Properties()));
    public static final Item f_42448_ = reg("f_42448_", new Item(new Item.Properties()));
    public static final Item f_42449_ = reg("f_42449_", new Item(new Item.Properties()));
    public static final Item f_42450_ = reg("f_42450_", new Item(new Item.Properties()));
    public static final Item f_42451_ = reg("f_42451_", new Item(new Item.Properties()));
    public static final Item f_42453_ = reg("f_42453_", new Item(new Item.Properties()));
    public static final Item f_42454_ = reg("f_42454_", new Item(new Item.Properties()));
    public static final Item f_42455_ = reg("f_42455_", new Item(new Item.Properties()));
    public static final Item f_42461_ = reg("f_42461_", new Item(new Item.Properties()));
    public static final Item f_42486_ = reg("f_42486_", new Item(new Item.Properties()));
    public static final Item f_42499_ = reg("f_42499_", new Item(new Item.Properties()));
    public static final Item f_42502_ = reg("f_42502_", new Item(new Item.Properties()));
    public static final Item f_42518_ = reg("f_42518_", new Item(new Item.Properties()));
    public static final Item f_42522_ = reg("f_42522_", new Item(new Item.Properties()));
    public static final Item f_42523_ = reg("f_42523_", new Item(new Item.Properties()));
    public static final Item f_42524_ = reg("f_42524_", new Item(new Item.Properties()));
    public static final Item f_42525_ = reg("f_42525_", new Item(new Item.Properties()));
    public static final Item f_42530_ = reg("f_42530_", new Item(new Item.Properties()));
    public static final Item f_42531_ = reg("f_42531_", new Item(new Item.Properties()));
    public static final Item f_42534_ = reg("lapis_lazuli", new Item(new Item.Properties())); // LAPIS_LAZULI
    public static final Item f_42543_ = reg("f_42543_", new Item(new Item.Properties()));
    public static final Item f_42545_ = reg("f_42545_", new Item(new Item.Properties()));
    public static final Item f_42574_ = reg("f_42574_", new Item(new Item.Properties()));
    public static final Item f_42577_ = reg("f_42577_", new Item(new Item.Properties()));
    public static final Item f_42578_ = reg("f_42578_", new Item(new Item.Properties()));
    public static final Item f_42580_ = reg("f_42580_", new Item(new Item.Properties()));
    public static final Item f_42582_ = reg("f_42582_", new Item(new Item.Properties()));
    public static final Item f_42584_ = reg("f_42584_", new Item(new Item.Properties()));
    public static final Item f_42585_ = reg("f_42585_", new Item(new Item.Properties()));
    public static final Item f_42588_ = reg("f_42588_", new Item(new Item.Properties()));
    public static final Item f_42593_ = reg("f_42593_", new Item(new Item.Properties()));
    public static final Item f_42594_ = reg("f_42594_", new Item(new Item.Properties()));
    public static final Item f_42612_ = reg("f_42612_", new Item(new Item.Properties()));
    public static final Item f_42614_ = reg("f_42614_", new Item(new Item.Properties()));
    public static final Item f_42616_ = reg("emerald", new Item(new Item.Properties())); // EMERALD
    public static final Item f_42619_ = reg("f_42619_", new Item(new Item.Properties()));
    public static final Item f_42620_ = reg("f_42620_", new Item(new Item.Properties()));
    public static final Item f_42652_ = reg("f_42652_", new Item(new Item.Properties()));
    public static final Item f_42653_ = reg("f_42653_", new Item(new Item.Properties()));
    public static final Item f_42655_ = reg("f_42655_", new Item(new Item.Properties()));
    public static final Item f_42656_ = reg("f_42656_", new Item(new Item.Properties()));
    public static final Item f_42674_ = reg("f_42674_", new Item(new Item.Properties()));
    public static final Item f_42676_ = reg("f_42676_", new Item(new Item.Properties()));
    public static final Item f_42677_ = reg("f_42677_", new Item(new Item.Properties()));
    public static final Item f_42686_ = reg("f_42686_", new Item(new Item.Properties()));
    public static final Item f_42687_ = reg("f_42687_", new Item(new Item.Properties()));
    public static final Item f_42688_ = reg("f_42688_", new Item(new Item.Properties()));
    public static final Item f_42692_ = reg("quartz", new Item(new Item.Properties())); // QUARTZ
    public static final Item f_42713_ = reg("f_42713_", new Item(new Item.Properties()));
    public static final Item f_42716_ = reg("f_42716_", new Item(new Item.Properties()));
    public static final Item f_42717_ = reg("f_42717_", new Item(new Item.Properties()));
    public static final Item f_42730_ = reg("f_42730_", new Item(new Item.Properties()));
    public static final Item f_42731_ = reg("f_42731_", new Item(new Item.Properties()));
    public static final Item f_42733_ = reg("f_42733_", new Item(new Item.Properties()));
    public static final Item f_42735_ = reg("f_42735_", new Item(new Item.Properties()));
    public static final Item f_42737_ = reg("f_42737_", new Item(new Item.Properties()));
    public static final Item f_42740_ = reg("f_42740_", new Item(new Item.Properties()));
    public static final Item f_42741_ = reg("f_42741_", new Item(new Item.Properties()));
    public static final Item f_42747_ = reg("f_42747_", new Item(new Item.Properties()));
    public static final Item f_42754_ = reg("f_42754_", new Item(new Item.Properties()));
    public static final Item f_42768_ = reg("f_42768_", new Item(new Item.Properties()));
    public static final Item f_42769_ = reg("f_42769_", new Item(new Item.Properties()));
    public static final Item f_42770_ = reg("f_42770_", new Item(new Item.Properties()));
    public static final Item f_42778_ = reg("f_42778_", new Item(new Item.Properties()));
    public static final Item f_42781_ = reg("f_42781_", new Item(new Item.Properties()));
    public static final Item f_42783_ = reg("f_42783_", new Item(new Item.Properties()));
    public static final Item f_42784_ = reg("f_42784_", new Item(new Item.Properties()));
    public static final Item f_42787_ = reg("f_42787_", new Item(new Item.Properties()));
    public static final Item f_42788_ = reg("f_42788_", new Item(new Item.Properties()));
    public static final Item f_42791_ = reg("f_42791_", new Item(new Item.Properties()));
    public static final Item f_42792_ = reg("f_42792_", new Item(new Item.Properties()));
    public static final Item f_42799_ = reg("f_42799_", new Item(new Item.Properties()));
    public static final Item f_42800_ = reg("f_42800_", new Item(new Item.Properties()));
    public static final Item f_151034_ = reg("f_151034_", new Item(new Item.Properties()));
    public static final Item f_151049_ = reg("amethyst_shard", new Item(new Item.Properties())); // AMETHYST_SHARD
    public static final Item f_151050_ = reg("raw_iron", new Item(new Item.Properties())); // RAW_IRON
    public static final Item f_151051_ = reg("raw_copper", new Item(new Item.Properties())); // RAW_COPPER
    public static final Item f_151052_ = reg("copper_ingot", new Item(new Item.Properties())); // COPPER_INGOT
    public static final Item f_151053_ = reg("raw_gold", new Item(new Item.Properties())); // RAW_GOLD
    public static final Item f_151055_ = reg("f_151055_", new Item(new Item.Properties()));
    public static final Item f_151059_ = reg("f_151059_", new Item(new Item.Properties()));
    private static Item reg(String name, Item item) { ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item); return item; }
    static ItemStack byId(String id, CompoundTag t) {
        ResourceLocation rl = ResourceLocation.m_135820_(id); Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        if (item == null || item == f_41852_) return ItemStack.f_41583_;
        ItemStack s = new ItemStack(item, t.m_128445_("Count"));
        if (t.m_128425_("tag", 10)) s.m_41751_(t.m_128469_("tag").m_6426_());
        return s;
    }
}
