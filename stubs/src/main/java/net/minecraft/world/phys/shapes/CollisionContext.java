// Stand-in for CollisionContext (the game and its libraries are not available here): only what rickportal calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() { };
    static CollisionContext m_82749_() { return EMPTY; } // empty
}
