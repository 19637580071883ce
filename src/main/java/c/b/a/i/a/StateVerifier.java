/*
 * Holds the released flag that FactoryPool sets on release and clears on acquire. FactoryPool
 * casts every verifier to DefaultStateVerifier, so that subtype is the one its Poolable instances
 * must return.
 */
package c.b.a.i.a;

/**
 * Tracks whether a pooled instance is held by its pool; FactoryPools.Poolable.getVerifier() returns
 * one.
 */
public abstract class StateVerifier {

  public static final class DefaultStateVerifier extends StateVerifier {
    /** True while the pool holds the instance, false while it is handed out. */
    public volatile boolean isReleased;
  }
}
