// Stand-in for RawAnimation (the game and its libraries are not available here): only what rickportal calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() { }

    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenPlay(String animationName) { stages.add(new Stage(animationName, false)); return this; }
    public RawAnimation thenLoop(String animationName) { stages.add(new Stage(animationName, true)); return this; }
    public List<Stage> getAnimationStages() { return stages; }

    @Override public String toString() { return stages.toString(); }

    public record Stage(String animationName, boolean loop) { }
}
