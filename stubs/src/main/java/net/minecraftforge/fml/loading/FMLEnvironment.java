// Stand-in for FMLEnvironment (the game and its libraries are not available here): the side the stand-in runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT; // client and integrated server share one JVM, as in single-player
}
