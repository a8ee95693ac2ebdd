// Stand-in for DefaultAttributes (the game and its libraries are not available here): the suppliers living entities read.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;

public class DefaultAttributes {
    // filled from EntityAttributeCreationEvent (by the loader) and by put(); vanilla types fall back to a default by kind
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); } // hasSupplier
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { // getSupplier
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null ? s : fallback(type);
    }
    private static AttributeSupplier fallback(EntityType<?> type) {
        if (type == EntityType.f_20532_) return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_).m_22265_();
        boolean monster = type.m_20674_() == MobCategory.MONSTER;
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, monster ? 35.0 : 16.0).m_22268_(Attributes.f_22279_, monster ? 0.23 : 0.25)
                .m_22268_(Attributes.f_22281_, monster ? 3.0 : 2.0).m_22266_(Attributes.f_22282_).m_22266_(Attributes.f_22280_).m_22265_();
    }
}
