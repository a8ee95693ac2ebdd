// Stand-in for ModifierLayer (the game and its libraries are not available here): only what rickportal calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    public T getAnimation() { return animation; }
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T newAnimation) { this.animation = newAnimation; }
}
