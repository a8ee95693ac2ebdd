// Stand-in for EntityType (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<PathfinderMob> f_217014_ = reg("allay", Builder.<PathfinderMob>m_20704_((t, l) -> new PathfinderMob(t, l) {}, MobCategory.CREATURE).m_20699_(0.35F, 0.6F)); // ALLAY
    public static final EntityType<PathfinderMob> f_20549_ = reg("bat", Builder.<PathfinderMob>m_20704_((t, l) -> new PathfinderMob(t, l) {}, MobCategory.AMBIENT).m_20699_(0.5F, 0.9F)); // BAT
    public static final EntityType<Animal> f_20550_ = reg("bee", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.7F, 0.6F)); // BEE
    public static final EntityType<Monster> f_20551_ = reg("blaze", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.8F)); // BLAZE
    public static final EntityType<Animal> f_243976_ = reg("camel", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(1.7F, 2.375F)); // CAMEL
    public static final EntityType<Animal> f_20553_ = reg("cat", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.6F, 0.7F)); // CAT
    public static final EntityType<Animal> f_20555_ = reg("chicken", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.4F, 0.7F)); // CHICKEN
    public static final EntityType<PathfinderMob> f_20556_ = reg("cod", Builder.<PathfinderMob>m_20704_((t, l) -> new PathfinderMob(t, l) {}, MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.3F)); // COD
    public static final EntityType<Animal> f_20557_ = reg("cow", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.9F, 1.4F)); // COW
    public static final EntityType<Monster> f_20566_ = reg("enderman", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6F, 2.9F)); // ENDERMAN
    public static final EntityType<Monster> f_20567_ = reg("endermite", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.4F, 0.3F)); // ENDERMITE
    public static final EntityType<ExperienceOrb> f_20570_ = reg("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F)); // EXPERIENCE_ORB
    public static final EntityType<FallingBlockEntity> f_20450_ = reg("falling_block", Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F)); // FALLING_BLOCK
    public static final EntityType<Animal> f_20452_ = reg("fox", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.6F, 0.7F)); // FOX
    public static final EntityType<Monster> f_20456_ = reg("hoglin", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(1.3964844F, 1.4F)); // HOGLIN
    public static final EntityType<Animal> f_20457_ = reg("horse", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F)); // HORSE
    public static final EntityType<Zombie> f_20458_ = reg("husk", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // HUSK
    public static final EntityType<PathfinderMob> f_20460_ = reg("iron_golem", Builder.<PathfinderMob>m_20704_((t, l) -> new PathfinderMob(t, l) {}, MobCategory.MISC).m_20699_(1.4F, 2.7F)); // IRON_GOLEM
    public static final EntityType<ItemEntity> f_20461_ = reg("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)); // ITEM
    public static final EntityType<Monster> f_20468_ = reg("magma_cube", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20719_().m_20699_(2.04F, 2.04F)); // MAGMA_CUBE
    public static final EntityType<Animal> f_20508_ = reg("parrot", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.5F, 0.9F)); // PARROT
    public static final EntityType<Monster> f_20509_ = reg("phantom", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.9F, 0.5F)); // PHANTOM
    public static final EntityType<Animal> f_20510_ = reg("pig", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.9F, 0.9F)); // PIG
    public static final EntityType<Monster> f_20512_ = reg("piglin_brute", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // PIGLIN_BRUTE
    public static final EntityType<Monster> f_20513_ = reg("pillager", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // PILLAGER
    public static final EntityType<Player> f_20532_ = reg("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F)); // PLAYER
    public static final EntityType<Animal> f_20517_ = reg("rabbit", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.4F, 0.5F)); // RABBIT
    public static final EntityType<Monster> f_20518_ = reg("ravager", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(1.95F, 2.2F)); // RAVAGER
    public static final EntityType<Animal> f_20520_ = reg("sheep", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20699_(0.9F, 1.3F)); // SHEEP
    public static final EntityType<Monster> f_20521_ = reg("shulker", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20719_().m_20699_(1.0F, 1.0F)); // SHULKER
    public static final EntityType<Monster> f_20524_ = reg("skeleton", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6F, 1.99F)); // SKELETON
    public static final EntityType<Monster> f_20479_ = reg("spider", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(1.4F, 0.9F)); // SPIDER
    public static final EntityType<Monster> f_20481_ = reg("stray", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6F, 1.99F)); // STRAY
    public static final EntityType<Animal> f_20482_ = reg("strider", Builder.<Animal>m_20704_((t, l) -> new Animal(t, l) {}, MobCategory.CREATURE).m_20719_().m_20699_(0.9F, 1.7F)); // STRIDER
    public static final EntityType<PrimedTnt> f_20515_ = reg("tnt", Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20719_().m_20699_(0.98F, 0.98F)); // TNT
    public static final EntityType<PathfinderMob> f_20489_ = reg("tropical_fish", Builder.<PathfinderMob>m_20704_((t, l) -> new PathfinderMob(t, l) {}, MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.4F)); // TROPICAL_FISH
    public static final EntityType<Monster> f_20491_ = reg("vex", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20719_().m_20699_(0.4F, 0.8F)); // VEX
    public static final EntityType<Villager> f_20492_ = reg("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F)); // VILLAGER
    public static final EntityType<Monster> f_20493_ = reg("vindicator", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // VINDICATOR
    public static final EntityType<PathfinderMob> f_20494_ = reg("wandering_trader", Builder.<PathfinderMob>m_20704_((t, l) -> new PathfinderMob(t, l) {}, MobCategory.CREATURE).m_20699_(0.6F, 1.95F)); // WANDERING_TRADER
    public static final EntityType<Monster> f_20495_ = reg("witch", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // WITCH
    public static final EntityType<Monster> f_20497_ = reg("wither_skeleton", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20719_().m_20699_(0.7F, 2.4F)); // WITHER_SKELETON
    public static final EntityType<Monster> f_20500_ = reg("zoglin", Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20719_().m_20699_(1.3964844F, 1.4F)); // ZOGLIN
    public static final EntityType<Zombie> f_20501_ = reg("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // ZOMBIE

    private final EntityFactory<T> factory; private final MobCategory category; private final float width, height; private final boolean fireImmune;
    private final int trackingRange, updateInterval; private final String name; private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, int trackingRange, int updateInterval, String name) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.fireImmune = fireImmune;
        this.trackingRange = trackingRange; this.updateInterval = updateInterval; this.name = name;
    }
    private static <T extends Entity> EntityType<T> reg(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); } // create
    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); } // getKey
    public static Optional<EntityType<?>> m_20632_(String id) { // byString
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? Optional.empty() : Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(key));
    }
    public static Optional<EntityType<?>> m_20637_(CompoundTag tag) { return m_20632_(tag.m_128461_("id")); } // by
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) { // create (from saved data)
        Optional<EntityType<?>> type = m_20637_(tag);
        // When no type is found or it creates no entity, this stub returns empty without logging,
        // unlike the game, which logs a warning that it is skipping the entity with that id.
        if (type.isEmpty()) return Optional.empty();
        Entity e = type.get().m_20615_(level);
        if (e == null) return Optional.empty();
        e.m_20258_(tag);
        return Optional.of(e);
    }
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) { // loadEntityRecursive
        // This stub lets an exception thrown while an entity loads from the tag propagate to the
        // caller. The game catches such runtime exceptions, logs them and treats the entity as not
        // loaded, giving null here.
        Optional<Entity> made = m_20642_(tag, level);
        if (made.isEmpty()) return null;
        Entity e = onLoaded.apply(made.get());
        if (e != null && tag.m_128425_("Passengers", 9)) {
            var list = tag.m_128437_("Passengers", 10);
            for (int i = 0; i < list.size(); i++) {
                Entity p = m_20645_(list.m_128728_(i), level, onLoaded);
                if (p != null) p.m_7998_(e, true);
            }
        }
        return e;
    }
    public String m_20675_() { // getDescriptionId
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
            descriptionId = key != null ? "entity." + key.m_135827_() + "." + key.m_135815_() : "entity.minecraft." + name;
        }
        return descriptionId;
    }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); } // getDescription
    public MobCategory m_20674_() { return category; } // getCategory
    public float m_20678_() { return width; } // getWidth
    public float m_20679_() { return height; } // getHeight
    public boolean m_20672_() { return fireImmune; } // fireImmune
    public int m_20681_() { return trackingRange; } // clientTrackingRange
    public int m_20682_() { return updateInterval; } // updateInterval
    @Override public String toString() { ResourceLocation key = m_20613_(this); return "EntityType[" + (key != null ? key : name) + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level); // create
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory; private final MobCategory category;
        private float width = 0.6F, height = 1.8F; private boolean fireImmune; private int trackingRange = 5, updateInterval = 3;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); } // of
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>(null, category); } // createNothing
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; } // sized
        public Builder<T> m_20702_(int range) { this.trackingRange = range; return this; } // clientTrackingRange
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; } // updateInterval
        public Builder<T> m_20719_() { this.fireImmune = true; return this; } // fireImmune
        /**
         * The flag passed here is ignored and nothing is stored, unlike Forge's builder, which
         * records whether the built type should receive velocity updates.
         */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height, fireImmune, trackingRange, updateInterval, id); } // build
    }
}
