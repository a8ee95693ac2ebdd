/*
 * Draws a HUD while the player wears the eyepatch item. Each frame, scan() picks one target under
 * the player's gaze: an item entity, a living entity, or the block hit by the crosshair. It packs
 * the result into a Scan holding a kind, at most MAX_LINES text lines and a health fraction, which
 * is -1 when there is no bar. render() then draws corner brackets at screen centre, coloured by
 * kind, and a panel on the left edge sized from those lines. Nothing is cached, so the scan is
 * rebuilt on every render call.
 */
package com.obbemex.rickportal.client;

import com.obbemex.rickportal.block.PortalBlock;
import com.obbemex.rickportal.blockentity.PortalBlockEntity;
import com.obbemex.rickportal.effect.ModEffects;
import com.obbemex.rickportal.item.EvilEyepatchItem;
import com.obbemex.rickportal.util.DimPortal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * HUD «Jarvis» для «Злого плитика». Полноэкранный оверлей с угловыми скобками прицела
 * и панелью у левого края экрана.
 *
 * <p>Режимы сканирования — взгляд важнее ног:
 * <ol>
 *   <li><b>MOB</b> — {@link LivingEntity} в радиусе взгляда: имя, HP, броня, эффекты, экипировка.</li>
 *   <li><b>ITEM</b> — {@link ItemEntity} под прицелом; если рядом лежат несколько предметов —
 *       показываем список с суммарным количеством.</li>
 *   <li><b>BLOCK</b> — нет моба, но под взглядом блок: название, прочность, излучение, блок-сущность
 *       (портал), рецепт создания по таблице {@link CraftingRecipe}.</li>
 * </ol>
 */
public class EyepatchJarvisOverlay implements IGuiOverlay {
    /**
     * The single shared instance; the private constructor prevents others from being created.
     */
    public static final EyepatchJarvisOverlay INSTANCE = new EyepatchJarvisOverlay();

    private static final int MAX_LINES = 12;
    /**
     * The search distance in blocks along the look vector. Its square (784) also seeds the
     * best-distance trackers, so nothing farther away is ever picked.
     */
    private static final double REACH = 28.0;

    private static final int GOLD = 0xE6B800;
    /**
     * BG and EDGE carry alpha in their top byte. GOLD, HP_BAD and HP_GOOD are bare RGB and get
     * 0xFF000000 ORed in where they are used as fills.
     */
    private static final int BG = 0xB80E121A;
    private static final int EDGE = 0xE6E6B800;
    private static final int TEXT = 0xFFF3EEDD;
    private static final int TEXT_DIM = 0xFFB9B2A0;
    private static final int HP_BAD = 0xFF5555;
    private static final int HP_GOOD = 0x55FF55;

    private EyepatchJarvisOverlay() {
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Both null checks are required because scan() and its helpers use the level without
        // checking it; the last two conditions also suppress the HUD.
        if (player == null || mc.f_91073_ == null || mc.f_91066_.f_92062_ || mc.f_91080_ != null) {
            return;
        }
        // An empty stack from worn() means the eyepatch is not worn, so nothing is drawn.
        if (EvilEyepatchItem.worn(player).m_41619_()) {
            return;
        }

        // Только прицел и панель сбоку.
        Scan scan = scan(mc, player);
        // Null means nothing is in range: no entity on the ray and no block hit.
        if (scan == null) {
            return;
        }

        drawReticle(g, width, height, scan.kind);
        drawPanel(g, mc.f_91062_, width, height, scan);
    }

    private enum Kind { MOB, ITEM, BLOCK }

    private void drawReticle(GuiGraphics g, int w, int h, Kind kind) {
        int cx = w / 2;
        int cy = h / 2;
        int color = switch (kind) {
            case MOB -> 0xAAFF5555;
            case ITEM -> 0xAA55D4FF;
            case BLOCK -> 0xAAE6B800;
        };
        // Each bracket sits 14 px from centre, framing a 28 px square. The signs passed to
        // corner() point the arms inward; for example, the top-right corner starts at cx+13 and
        // its horizontal arm runs left.
        int r = 14;
        // 4 угловые скобки цвета режима
        corner(g, cx - r, cy - r, 1, 1, color);
        corner(g, cx + r - 1, cy - r, -1, 1, color);
        corner(g, cx - r, cy + r - 1, 1, -1, color);
        corner(g, cx + r - 1, cy + r - 1, -1, -1, color);
    }

    /**
     * Draws an L shape from two 1 px thick, 7 px long rectangles. dx and dy (±1) choose which way
     * each arm extends from (x, y).
     */
    private static void corner(GuiGraphics g, int x, int y, int dx, int dy, int color) {
        g.m_280509_(x, y, x + dx * 7, y + dy, color);
        g.m_280509_(x, y, x + dx, y + dy * 7, color);
    }

    private void drawPanel(GuiGraphics g, Font font, int width, int height, Scan scan) {
        int maxW = 0;
        for (Component c : scan.lines) {
            maxW = Math.max(maxW, font.m_92852_(c));
        }
        // The width is the widest line plus 18 px of padding, capped at 240. The height is 11 px
        // per line, 26 px for the header rows, and 10 px more when a health bar is shown. For
        // example, 5 lines with a bar give 55+26+10 = 91 px, centred so that y = height/2 - 45.
        int panelW = Math.min(240, maxW + 18);
        int panelH = scan.lines.size() * 11 + 26 + (scan.hpFraction >= 0 ? 10 : 0);
        int x = 8;
        int y = height / 2 - panelH / 2;
        g.m_280509_(x, y, x + panelW, y + panelH, BG);
        g.m_280509_(x, y, x + panelW, y + 1, EDGE);
        g.m_280509_(x, y + panelH - 1, x + panelW, y + panelH, EDGE);
        g.m_280509_(x, y, x + 2, y + panelH, 0xFF000000 | GOLD);
        // сканлайн, бегущий по панели
        int sweep = (int)((System.currentTimeMillis() / 24L) % Math.max(1, panelH - 6));
        g.m_280509_(x + 3, y + 3 + sweep, x + panelW - 3, y + 4 + sweep, 0x22E6B800);
        g.m_280614_(font, Component.m_237115_("rickportal.jarvis.header"), x + 8, y + 4, GOLD, false);
        g.m_280614_(font, Component.m_237115_("rickportal.jarvis.tagline"), x + 8, y + 14, 0x88E6B800, false);
        // The body starts 27 px down, below the header at +4 and the tagline at +14. The first
        // body line, the target's name, is white and the rest use TEXT.
        int ly = y + 27;
        boolean first = true;
        for (Component line : scan.lines) {
            g.m_280614_(font, line, x + 8, ly, first ? 0xFFFFFF : TEXT, false);
            first = false;
            ly += 11;
        }
        if (scan.hpFraction >= 0) {
            int barW = panelW - 18;
            int barY = y + panelH - 8;
            g.m_280509_(x + 8, barY, x + 8 + barW, barY + 4, 0xFF1A_1A22);
            // The fraction is clamped to 0..1 so the fill never leaves the bar. Above 0.5 it is
            // green, above 0.25 orange, and red otherwise; for example, 0.3 shows orange.
            int fillW = (int)(barW * Math.max(0f, Math.min(1f, scan.hpFraction)));
            int col = scan.hpFraction > 0.5f ? HP_GOOD : (scan.hpFraction > 0.25f ? 0xFFAA00 : HP_BAD);
            g.m_280509_(x + 8, barY, x + 8 + fillW, barY + 4, 0xFF000000 | col);
            g.m_280509_(x + 8, barY, x + 8 + barW, barY + 1, 0x44FF_FFFF);
        }
    }

    private static Component effectLabel(MobEffectInstance eff) {
        String key = eff.m_19576_();
        String name = Component.m_237115_(key).getString();
        // Dividing by 20 turns ticks into whole seconds, truncating: 59 ticks shows as 2.
        int sec = eff.m_19557_() / 20;
        return Component.m_237110_("rickportal.jarvis.effect_row", name, sec);
    }

    private static void addEffects(List<Component> out, LivingEntity e) {
        List<Component> rows = new ArrayList<>();
        for (MobEffectInstance eff : e.m_21220_()) {
            // At most 4 effect rows are shown. When a fifth effect comes up, a "more" row with
            // total minus 4 is added and the loop stops, so 7 effects give 4 rows plus "more 3".
            if (rows.size() >= 4) {
                rows.add(Component.m_237110_("rickportal.jarvis.more", e.m_21220_().size() - 4));
                break;
            }
            rows.add(effectLabel(eff));
        }
        // With no effects, a single placeholder row keeps the section visible.
        if (rows.isEmpty()) {
            out.add(Component.m_237115_("rickportal.jarvis.no_effects"));
        } else {
            out.addAll(rows);
        }
    }

    /**
     * The result of one scan. kind picks the bracket colour, lines are already trimmed, and a
     * negative hpFraction means no health bar.
     */
    private static final class Scan {
        final Kind kind;
        final List<Component> lines;
        final float hpFraction;

        Scan(Kind kind, List<Component> lines, float hpFraction) {
            this.kind = kind;
            this.lines = lines;
            this.hpFraction = hpFraction;
        }
    }

    /**
     * Priority order: an item entity on the ray, then a living entity, then the hit block.
     * Entities that are neither items nor living fall through to the block check.
     */
    private static Scan scan(Minecraft mc, Player player) {
        Entity looked = findLookEntity(mc, player);

        if (looked instanceof ItemEntity item) {
            List<Component> lines = new ArrayList<>();
            fillItems(lines, mc, item);
            return new Scan(Kind.ITEM, trim(lines), -1f);
        }

        if (looked instanceof LivingEntity living) {
            List<Component> lines = new ArrayList<>();
            fillLiving(lines, living);
            // Health is divided by max health, with the divisor raised to at least 1 so it is
            // never zero; for example, 15 of 20 gives 0.75.
            return new Scan(Kind.MOB, trim(lines), living.m_21223_() / Math.max(1f, living.m_21233_()));
        }

        HitResult hit = mc.f_91077_;
        if (hit instanceof BlockHitResult blockHit && blockHit.m_6662_() == HitResult.Type.BLOCK) {
            // БЛОК: описываем его. Но если на нём лежит предмет — показываем ИТЕМ как приоритетный.
            ItemEntity onFloor = findItemOnBlock(mc, blockHit.m_82425_());
            if (onFloor != null) {
                List<Component> lines = new ArrayList<>();
                fillItems(lines, mc, onFloor);
                return new Scan(Kind.ITEM, trim(lines), -1f);
            }
            List<Component> lines = new ArrayList<>();
            fillBlock(lines, mc, blockHit.m_82425_());
            return new Scan(Kind.BLOCK, trim(lines), -1f);
        }

        return null;
    }

    /** Находит {@link ItemEntity} на блоке, ближайший к точке над его центром. */
    private static ItemEntity findItemOnBlock(Minecraft mc, BlockPos pos) {
        // The search box is the block grown by 0.6/0.85/0.6 and raised 0.4, so it reaches from
        // 0.45 below the block to 2.25 above its base. The winner is the nearest by squared
        // distance to a point 0.6 above the block centre; on a tie, the first found is kept.
        AABB box = new AABB(pos).m_82377_(0.6, 0.85, 0.6).m_82386_(0, 0.4, 0);
        ItemEntity best = null;
        double bestD = Double.MAX_VALUE;
        Vec3 center = Vec3.m_82512_(pos).m_82520_(0, 0.6, 0);
        for (ItemEntity ie : mc.f_91073_.m_6443_(ItemEntity.class, box, Entity::m_6084_)) {
            double d = ie.m_20238_(center);
            if (d < bestD) {
                bestD = d;
                best = ie;
            }
        }
        return best;
    }

    private static Entity findLookEntity(Minecraft mc, Player player) {
        Vec3 eye = player.m_20299_(1f);
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(REACH));
        // The search box is the player's box stretched along the full look vector and padded by
        // 1.5. The filter lets item entities through even when they fail the last check that every
        // other entity must pass.
        AABB search = player.m_20191_().m_82369_(look.m_82490_(REACH)).m_82400_(1.5);
        ItemEntity bestItem = null;
        double bestItemD = REACH * REACH;
        Entity bestOther = null;
        double bestOtherD = REACH * REACH;
        for (Entity e : mc.f_91073_.m_6249_(player, search,
                ent -> !ent.m_5833_() && ent.m_6084_() && (ent instanceof ItemEntity || ent.m_6087_()))) {
            boolean item = e instanceof ItemEntity;
            // Item hitboxes get 0.85 of padding against 0.3 for other entities, so small dropped
            // items are easier to aim at.
            double grow = item ? 0.85 : 0.3;
            Optional<Vec3> clip = e.m_20191_().m_82400_(grow).m_82371_(eye, end);
            if (clip.isEmpty()) {
                // луч не пересёк AABB — ItemEntity всё равно берём, если луч проходит близко к его центру
                if (item) {
                    Vec3 center = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0);
                    Vec3 closest = closestPointOnSegment(eye, end, center);
                    // If the ray misses the padded box, an item still counts when the nearest
                    // point on the ray lies within 1.1 blocks of its mid-height centre (squared
                    // limit 1.21). Its distance is then measured to that centre, not to a hit
                    // point.
                    if (center.m_82557_(closest) <= 1.1 * 1.1) {
                        double d = eye.m_82557_(center);
                        if (d < bestItemD) {
                            bestItemD = d;
                            bestItem = (ItemEntity)e;
                        }
                    }
                }
                continue;
            }
            // All distances are squared, so they compare directly with the REACH*REACH starting
            // values.
            double d = eye.m_82557_(clip.get());
            if (item) {
                if (d < bestItemD) {
                    bestItemD = d;
                    bestItem = (ItemEntity)e;
                }
            } else if (d < bestOtherD) {
                bestOtherD = d;
                bestOther = e;
            }
        }
        // моб перевешивает лежащий рядом предмет только если он заметно ближе
        if (bestItem != null && (bestOther == null || bestItemD <= bestOtherD + 4.0)) {
            return bestItem;
        }
        return bestOther;
    }

    /**
     * Projects p onto segment a-b with t = dot(p-a, ab) / |ab|², clamped to 0..1 so the result
     * stays between the endpoints. A near-zero segment (length² under 1e-8) returns a, to avoid
     * dividing by almost nothing.
     */
    private static Vec3 closestPointOnSegment(Vec3 a, Vec3 b, Vec3 p) {
        Vec3 ab = b.m_82546_(a);
        double len2 = ab.m_82556_();
        if (len2 < 1.0e-8) return a;
        double t = Math.max(0, Math.min(1, p.m_82546_(a).m_82526_(ab) / len2));
        return a.m_82549_(ab.m_82490_(t));
    }

    private static void fillLiving(List<Component> out, LivingEntity e) {
        out.add(e.m_5446_().m_6881_());
        out.add(Component.m_237110_("rickportal.jarvis.hp",
            String.format("%.1f", e.m_21223_()), String.format("%.1f", e.m_21233_())));
        out.add(Component.m_237110_("rickportal.jarvis.armor_points", e.m_21230_()));
        // A fixed slot order lists armour from head to feet, then both hands; empty slots add no
        // row.
        for (EquipmentSlot slot : new EquipmentSlot[]{
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack stack = e.m_6844_(slot);
            if (stack.m_41619_()) continue;
            if (stack.m_41763_()) {
                // left subtracts the second value from the first, and the row shows left out of
                // the first value. For example, 250 and 40 give 210 of 250.
                int left = stack.m_41776_() - stack.m_41773_();
                out.add(Component.m_237110_("rickportal.jarvis.gear",
                    slotName(slot), stack.m_41786_(), left, stack.m_41776_()));
            } else {
                out.add(Component.m_237110_("rickportal.jarvis.gear_plain",
                    slotName(slot), stack.m_41786_()));
            }
        }
        // The mod's own two effects get dedicated rows ahead of the generic effect list.
        if (e.m_21023_(ModEffects.EYE_HACK.get())) {
            out.add(Component.m_237115_("rickportal.jarvis.hacked"));
        }
        if (e.m_21023_(ModEffects.TIME_STOP.get())) {
            out.add(Component.m_237115_("rickportal.jarvis.frozen"));
        }
        addEffects(out, e);
        if (e instanceof Player p) {
            out.add(Component.m_237110_("rickportal.jarvis.player", p.m_36316_().getName()));
        }
    }

    private static String slotName(EquipmentSlot slot) {
        return Component.m_237115_("rickportal.jarvis.slot." + slot.m_20751_()).getString();
    }

    private static void fillItems(List<Component> out, Minecraft mc, ItemEntity focus) {
        // найти все ItemEntity в окрестности — показать суммарно
        List<ItemEntity> nearby = mc.f_91073_.m_6443_(ItemEntity.class,
            focus.m_20191_().m_82400_(1.9), Entity::m_6084_);
        // A result of one or zero entities gets the single-item card; anything more is shown as a
        // pile.
        if (nearby.size() <= 1) {
            // один предмет — обычная карточка
            ItemStack s = focus.m_32055_();
            out.add(s.m_41786_().m_6881_()
                .m_7220_(Component.m_237113_(" ×" + s.m_41613_())));
            if (s.m_41763_()) {
                int left = s.m_41776_() - s.m_41773_();
                out.add(Component.m_237110_("rickportal.jarvis.durability", left, s.m_41776_()));
            }
            appendCraft(out, mc, s);
            appendSmelt(out, mc, s);
            return;
        }
        // много предметов — собираем список с суммарным количеством
        Map<String, int[]> pile = new LinkedHashMap<>();
        Map<String, ItemStack> sample = new LinkedHashMap<>();
        for (ItemEntity ie : nearby) {
            ItemStack s = ie.m_32055_();
            // The key joins the item's string form with a second per-stack value, so stacks that
            // differ in that value are listed separately. Amounts are summed in an int[1] so they
            // can be updated in place. The LinkedHashMap keeps first-seen order, and sample holds
            // the first stack of each key for its name.
            String key = s.m_41720_().toString() + "|" + s.m_41773_();
            pile.computeIfAbsent(key, k -> new int[1])[0] += s.m_41613_();
            sample.putIfAbsent(key, s);
        }
        out.add(Component.m_237110_("rickportal.jarvis.pile", pile.size()));
        int shown = 0;
        for (var entry : pile.entrySet()) {
            // At most 10 pile rows are shown; for example, 13 distinct keys give 10 rows plus
            // "more 3".
            if (shown >= 10) {
                out.add(Component.m_237110_("rickportal.jarvis.more", pile.size() - shown));
                break;
            }
            ItemStack s = sample.get(entry.getKey());
            out.add(Component.m_237113_("• ").m_7220_(s.m_41786_())
                .m_7220_(Component.m_237113_(" ×" + entry.getValue()[0])));
            shown++;
        }
    }

    private static void appendCraft(List<Component> out, Minecraft mc, ItemStack result) {
        if (mc.f_91073_ == null) return;
        RegistryAccess access = mc.f_91073_.m_9598_();
        // Walks every crafting recipe; the first whose output matches the stack is described, and
        // the method returns. If none matches, a "no craft" row is added.
        var recipes = mc.f_91073_.m_7465_().m_44013_(RecipeType.f_44107_);
        for (CraftingRecipe recipe : recipes) {
            ItemStack outStack = recipe.m_8043_(access);
            if (!ItemStack.m_41656_(outStack, result)) continue;
            out.add(Component.m_237115_("rickportal.jarvis.craft"));
            List<Ingredient> ings = recipe.m_7527_();
            // группируем одинаковые ингредиенты — короткий список
            Map<String, Integer> counts = new LinkedHashMap<>();
            // Ingredients are grouped by the display name of their first listed stack, so one used
            // three times becomes a single ×3 row. Ingredients skipped by the first check or
            // listing no stacks are left out.
            for (Ingredient ing : ings) {
                if (ing.m_43947_()) continue;
                ItemStack[] stacks = ing.m_43908_();
                if (stacks.length == 0) continue;
                String name = stacks[0].m_41786_().getString();
                counts.merge(name, 1, Integer::sum);
            }
            int shown = 0;
            for (var e : counts.entrySet()) {
                // At most 4 ingredient rows are shown, then a "more" row with the remaining count.
                if (shown >= 4) {
                    out.add(Component.m_237110_("rickportal.jarvis.more", counts.size() - shown));
                    break;
                }
                out.add(Component.m_237113_("  - " + e.getKey() + " ×" + e.getValue()));
                shown++;
            }
            // The output count is shown only when the recipe yields more than one.
            if (outStack.m_41613_() > 1) {
                out.add(Component.m_237110_("rickportal.jarvis.craft_out", outStack.m_41613_()));
            }
            return;
        }
        out.add(Component.m_237115_("rickportal.jarvis.no_craft"));
    }

    private static void appendSmelt(List<Component> out, Minecraft mc, ItemStack stack) {
        if (mc.f_91073_ == null) return;
        RegistryAccess access = mc.f_91073_.m_9598_();
        var smelt = mc.f_91073_.m_7465_().m_44013_(RecipeType.f_44108_);
        // Reports the first smelting recipe whose first ingredient accepts the stack. Unlike
        // crafting, no row is added when none matches.
        for (SmeltingRecipe recipe : smelt) {
            if (recipe.m_7527_().isEmpty()) continue;
            if (recipe.m_7527_().get(0).test(stack)) {
                ItemStack r = recipe.m_8043_(access);
                out.add(Component.m_237110_("rickportal.jarvis.smelt", r.m_41786_()));
                return;
            }
        }
    }

    private static void fillBlock(List<Component> out, Minecraft mc, BlockPos pos) {
        BlockState state = mc.f_91073_.m_8055_(pos);
        Block block = state.m_60734_();
        out.add(block.m_49954_());
        float hardness = state.m_60800_(mc.f_91073_, pos);
        // A negative hardness is printed as ∞ instead of a number.
        out.add(Component.m_237110_("rickportal.jarvis.hardness", hardness < 0 ? "∞" : String.format("%.1f", hardness)));
        out.add(Component.m_237110_("rickportal.jarvis.light", state.getLightEmission(mc.f_91073_, pos)));
        BlockEntity be = mc.f_91073_.m_7702_(pos);
        // The link row needs both the portal block and a portal block entity at this spot. A link
        // is shown only when both the dimension and the position are set; otherwise the unlinked
        // row appears.
        if (block instanceof PortalBlock && be instanceof PortalBlockEntity portal) {
            if (portal.getLinkedDim() != null && portal.getLinkedPos() != null) {
                out.add(Component.m_237110_("rickportal.jarvis.portal_link",
                    DimPortal.label(portal.getLinkedDim()),
                    portal.getLinkedPos().m_123341_(), portal.getLinkedPos().m_123342_(), portal.getLinkedPos().m_123343_()));
            } else {
                out.add(Component.m_237115_("rickportal.jarvis.portal_unlinked"));
            }
        }
        // A block with no item form yields an empty stack, which skips the recipe lookup.
        ItemStack asItem = new ItemStack(block.m_5456_());
        if (!asItem.m_41619_()) {
            appendCraft(out, mc, asItem);
        }
    }

    /**
     * Over MAX_LINES, the first 11 lines are kept and the rest become one "more" row, so the panel
     * never exceeds 12 lines; 15 lines give 11 plus "more 4". The sublist is copied into a new
     * list before the row is added.
     */
    private static List<Component> trim(List<Component> lines) {
        if (lines.size() <= MAX_LINES) return lines;
        List<Component> cut = new ArrayList<>(lines.subList(0, MAX_LINES - 1));
        cut.add(Component.m_237110_("rickportal.jarvis.more", lines.size() - (MAX_LINES - 1)));
        return cut;
    }
}
