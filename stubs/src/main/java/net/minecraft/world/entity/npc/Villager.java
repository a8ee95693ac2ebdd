// Stand-in for Villager (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob {
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);
    protected MerchantOffers f_35261_; // offers

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    /**
     * The game's Villager drives its behaviour through a brain and registers no goals; these goals
     * exist only in this stub.
     */
    @Override
    protected void m_8099_() { // registerGoals
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.5));
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    public VillagerData m_7141_() { return data; } // getVillagerData
    public void m_34375_(VillagerData data) { // setVillagerData
        if (this.data.m_35571_() != data.m_35571_()) f_35261_ = null;
        this.data = data;
    }

    public MerchantOffers m_6616_() { // getOffers
        if (f_35261_ == null) { f_35261_ = new MerchantOffers(); m_7604_(); }
        return f_35261_;
    }
    public void m_35476_(MerchantOffers offers) { this.f_35261_ = offers; } // setOffers
    protected void m_7604_() {} // updateTrades
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { // mobInteract: the server opens trading for the player's client
        if (!m_6084_()) return super.m_6071_(player, hand);
        if (!m_9236_().f_46443_ && !m_6616_().isEmpty() && player instanceof ServerPlayer sp) sp.openTrading(new MerchantMenu(sp, this), m_5446_());
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Saves flat "Profession" and "Level" tags, unlike the game, which stores a "VillagerData"
     * compound along with offers and experience.
     */
    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128359_("Profession", data.m_35571_().toString());
        tag.m_128405_("Level", data.m_35576_());
    }
    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        if (tag.m_128441_("Profession")) data = data.m_35565_(VillagerProfession.byName(tag.m_128461_("Profession"))).m_35561_(Math.max(1, tag.m_128451_("Level")));
    }
}
