// Stand-in for BlockBehaviour (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_; // properties
    protected BlockBehaviour(Properties props) { this.f_60439_ = props; }
    public Properties properties() { return f_60439_; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; } // use
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { } // entityInside
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); } // getShape
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_(); } // getCollisionShape
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); } // getInteractionShape
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, CollisionContext.m_82749_()); } // getOcclusionShape
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; } // rotate
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; } // mirror

    public static class Properties {
        /**
         * mapColor and sound start as null here, while the game's properties default to no map
         * colour and the stone sound.
         */
        public MapColor mapColor; public SoundType sound; public float destroyTime, explosionResistance, speedFactor = 1f, friction = 0.6f, jumpFactor = 1f;
        public boolean hasCollision = true, canOcclude = true, isAir, replaceable, requiresTool, noParticles;
        public ToIntFunction<BlockState> lightEmission = s -> 0; public PushReaction pushReaction = PushReaction.NORMAL; public Fluid fluid;
        public static Properties m_284310_() { return new Properties(); } // of
        public static Properties m_60926_(BlockBehaviour b) { Properties o = b.f_60439_, p = new Properties(); // copy
            p.mapColor = o.mapColor; p.sound = o.sound; p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.speedFactor = o.speedFactor; p.friction = o.friction; p.jumpFactor = o.jumpFactor;
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.replaceable = o.replaceable; p.requiresTool = o.requiresTool; p.lightEmission = o.lightEmission; p.pushReaction = o.pushReaction; p.fluid = o.fluid;
            return p; }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; } // mapColor
        public Properties m_60978_(float s) { return m_60913_(s, s); } // strength
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0f, resist); return this; } // strength(destroy, resist)
        public Properties m_60918_(SoundType s) { sound = s; return this; } // sound
        public Properties m_60953_(ToIntFunction<BlockState> f) { lightEmission = f; return this; } // lightLevel
        public Properties m_60999_() { requiresTool = true; return this; } // requiresCorrectToolForDrops
        public Properties m_60956_(float f) { speedFactor = f; return this; } // speedFactor
        public Properties m_60955_() { canOcclude = false; return this; } // noOcclusion
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; } // noCollission
        public Properties m_278166_(PushReaction r) { pushReaction = r; return this; } // pushReaction
        public Properties m_222994_() { noParticles = true; return this; } // noParticlesOnBreak
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid(Fluid f) { fluid = f; return this; }
        public Properties light(int level) { lightEmission = s -> level; return this; }
    }
}
