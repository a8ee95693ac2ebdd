// Stand-in for Minecraft (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public Screen f_91080_; // screen
    public final Options f_91066_ = new Options(); // options
    public final Font f_91062_ = new Font(); // font
    public final GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    public HitResult f_91077_; // hitResult
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this); // gameMode
    public final List<String> messages = new ArrayList<>();
    public float[] fogColor = {0.7f, 0.8f, 1.0f}; // the fog colour of the last frame
    public float[] fogDistances = {176f, 192f}; // the fog start and end of the last frame (the game's own: 12 chunks)
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRendererProviders = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRendererProviders = new LinkedHashMap<>();
    public final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new LinkedHashMap<>();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRendererProvider.Context rendererContext = new EntityRendererProvider.Context(entityModels);
    private final ForgeGui gui = new ForgeGui(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private MinecraftServer server;
    private UUID playerId;
    private ClientPacketListener connection;
    private boolean running = true;

    private Minecraft() {
        playerRenderers.put("default", new PlayerRenderer(rendererContext, false));
        playerRenderers.put("slim", new PlayerRenderer(rendererContext, true));
    }

    public static synchronized Minecraft m_91087_() { if (instance == null) instance = new Minecraft(); return instance; } // getInstance

    public Window m_91268_() { return window; } // getWindow
    public SoundManager m_91106_() { return soundManager; } // getSoundManager
    public MusicManager m_91397_() { return musicManager; } // getMusicManager
    public EntityModelSet m_167973_() { return entityModels; } // getEntityModels
    public ClientPacketListener m_91403_() { return connection; } // getConnection
    /**
     * The game also needs an unpublished single-player server and sets this flag once per tick;
     * here the open screen alone decides, on every call.
     */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); } // isPaused (single player pauses under a pause screen)
    public void m_6937_(Runnable task) { tasks.add(task); } // tell: runs at the start of the next client tick
    public void m_91395_() { running = false; } // stop
    public boolean isRunning() { return running; }
    public ServerPlayer serverPlayer() { return server == null || playerId == null ? null : server.m_6846_().m_11259_(playerId); }

    /**
     * A null screen with a dying player opens the death screen in the game; here only a missing
     * level changes it, to the title screen.
     */
    public void m_91152_(Screen screen) { // setScreen
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void showMessage(Component message, boolean actionBar) {
        String line = (actionBar ? "[ACTION BAR] " : "[CHAT] ") + message.getString();
        synchronized (messages) { messages.add(line); }
        System.out.println(line);
    }

    public void joinWorld(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.playerId = player.m_20148_();
        this.connection = new ClientPacketListener(server);
        f_91073_ = null; f_91074_ = null;
        syncWithServer();
        m_91152_(null);
    }

    public void leaveWorld() { server = null; connection = null; f_91073_ = null; f_91074_ = null; f_91077_ = null; m_91152_(null); } // disconnect: back to the title screen

    private void syncWithServer() { // what the server sends a client: its level, its player's state
        ServerPlayer sp = serverPlayer();
        if (sp == null) { f_91074_ = null; f_91073_ = null; return; }
        sp.m_20260_(f_91066_.f_92090_.m_90857_()); // the sneak key, as the client tells its server
        sp.m_6862_(f_91066_.f_92089_.m_90857_()); // the jump key too
        ServerLevel level = sp.m_284548_();
        if (f_91073_ == null || f_91073_.serverLevel() != level || f_91074_ == null) { // join, respawn or new dimension: a new client level and local player
            f_91073_ = new ClientLevel(this, level);
            f_91074_ = new LocalPlayer(f_91073_, sp.m_36316_());
        }
        f_91074_.syncFrom(sp);
    }

    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        if (server != null) syncWithServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        pick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * The game reaches 4.5 blocks in survival and 5 in creative; this stub always casts 5 blocks,
     * and the squared cap of 9 below limits entities to 3.
     */
    private void pick() { // the entity (3 blocks) or block (5 blocks) under the cross-hair
        if (f_91074_ == null || f_91073_ == null) { f_91077_ = null; return; }
        Vec3 eye = f_91074_.m_20299_(1f);
        Vec3 end = eye.m_82549_(f_91074_.m_20154_().m_82490_(5.0));
        f_91077_ = f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, f_91074_));
        double best = Math.min(9.0, f_91077_.m_82450_().m_82557_(eye));
        for (Entity e : f_91073_.m_6249_(f_91074_, f_91074_.m_20191_().m_82400_(5.0), x -> x.m_6087_())) {
            Vec3 hit = e.m_20191_().m_82371_(eye, end).orElse(null);
            if (hit != null && hit.m_82557_(eye) < best) { best = hit.m_82557_(eye); f_91077_ = new EntityHitResult(e, hit); }
        }
    }

    /**
     * The game tries interactAt before interact and skips empty hands before useItem; this stub
     * calls interact and useItem directly.
     */
    public void startUseItem() { // right click: the entity or block looked at, then the item in each hand
        pick();
        for (InteractionHand hand : InteractionHand.values()) {
            if (f_91077_ instanceof EntityHitResult eh && f_91072_.interact(f_91074_, eh.m_82443_(), hand).m_19077_()) return;
            if (f_91077_ instanceof BlockHitResult bh && bh.m_6662_() == HitResult.Type.BLOCK && f_91072_.useItemOn(f_91074_, hand, bh).m_19077_()) return;
            if (f_91072_.useItem(f_91074_, hand).m_19077_()) return;
        }
    }

    /**
     * In the game a left click also starts breaking a looked-at block and swings the arm; here
     * only an entity hit does anything.
     */
    public void startAttack() { // left click on the entity looked at
        pick();
        if (f_91077_ instanceof EntityHitResult eh) f_91072_.attack(f_91074_, eh.m_82443_());
    }

    public GuiGraphics renderFrame() { // one frame: fog, level stages, nearby living entities, then the HUD overlays and the screen
        // Partial tick is fixed at 0 and the initial fog colour and distances are constants; the
        // game derives them from frame timing, sky, biome and render distance.
        float pt = 0f;
        GuiGraphics g = new GuiGraphics();
        if (f_91074_ != null && f_91073_ != null) {
            var camera = f_91063_.m_109153_();
            camera.setup(f_91074_, pt);
            ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(camera, pt, 0.7f, 0.8f, 1.0f);
            MinecraftForge.EVENT_BUS.post(fog);
            fogColor = new float[]{fog.getRed(), fog.getGreen(), fog.getBlue()};
            ViewportEvent.RenderFog fogRange = new ViewportEvent.RenderFog(camera, pt, 176f, 192f);
            fogDistances = MinecraftForge.EVENT_BUS.post(fogRange) ? new float[]{fogRange.getNearPlaneDistance(), fogRange.getFarPlaneDistance()} : new float[]{176f, 192f};
            MultiBufferSource buffers = MultiBufferSource.discarding();
            // Only these two stages are posted, each with a fresh pose stack; the game posts many
            // more.
            for (RenderLevelStageEvent.Stage stage : new RenderLevelStageEvent.Stage[]{RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_PARTICLES}) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(buffers, pt);
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera, pt));
            }
            if (!f_91066_.f_92062_) gui.render(g, pt);
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, -1, -1, pt);
        return g;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities(MultiBufferSource buffers, float pt) {
        Vec3 cam = f_91063_.m_109153_().m_90583_();
        // All entities within 64 blocks are drawn at full-bright light without view culling; the
        // game looks up each entity's light and culls by frustum.
        for (Entity e : f_91073_.m_6249_(null, f_91074_.m_20191_().m_82400_(64.0), null)) {
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_);
            int light = 0xF000F0;
            // The local player is drawn even in first person and always with the wide-arm
            // renderer; the game hides it in first person and picks by skin model.
            if (e == f_91074_) {
                PlayerRenderer r = playerRenderers.get("default");
                if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(f_91074_, r, pt, pose, buffers, light))) continue;
                renderLiving(f_91074_, (LivingEntityRenderer) r, pose, buffers, pt, light);
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(f_91074_, r, pt, pose, buffers, light));
                continue;
            }
            EntityRenderer renderer = rendererFor(e.m_6095_());
            if (e instanceof LivingEntity living && (renderer == null || renderer instanceof LivingEntityRenderer)) renderLiving(living, (LivingEntityRenderer) renderer, pose, buffers, pt, light);
            else if (renderer != null) renderer.m_7392_(e, e.m_146908_(), pt, pose, buffers, light);
        }
        for (BlockEntity be : f_91073_.blockEntityList()) {
            BlockPos p = be.m_58899_();
            BlockEntityRendererProvider<?> provider = blockEntityRendererProviders.get(be.m_58903_());
            if (provider == null || p.m_123331_(BlockPos.m_274446_(cam)) > 64 * 64) continue;
            BlockEntityRenderer r = blockEntityRenderers.computeIfAbsent(be.m_58903_(), t -> provider.m_173570_(new BlockEntityRendererProvider.Context()));
            PoseStack pose = new PoseStack();
            pose.m_85837_(p.m_123341_() - cam.f_82479_, p.m_123342_() - cam.f_82480_, p.m_123343_() - cam.f_82481_);
            r.m_6922_(be, pt, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderLiving(LivingEntity e, LivingEntityRenderer r, PoseStack pose, MultiBufferSource buffers, float pt, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre(e, r, pt, pose, buffers, light))) return;
        if (r != null) r.m_7392_(e, e.m_146908_(), pt, pose, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post(e, r, pt, pose, buffers, light));
    }

    private EntityRenderer<?> rendererFor(EntityType<?> type) {
        EntityRendererProvider<?> provider = entityRendererProviders.get(type);
        return provider == null ? null : entityRenderers.computeIfAbsent(type, t -> provider.m_174009_(rendererContext));
    }
}
