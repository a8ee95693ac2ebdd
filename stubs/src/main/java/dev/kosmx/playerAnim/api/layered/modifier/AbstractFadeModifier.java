// Stand-in for AbstractFadeModifier (the game and its libraries are not available here): only what rickportal calls.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

public class AbstractFadeModifier {
    /**
     * Length and ease ignored.
     */
    protected AbstractFadeModifier(int length, Ease ease) { }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) { return new AbstractFadeModifier(length, ease); }
}
