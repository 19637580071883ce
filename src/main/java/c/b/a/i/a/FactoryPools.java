/*
 * Wraps an Android support Pools.Pool in a FactoryPool that adds three things: it creates an
 * instance when the backing pool is empty, resets each instance before storing it, and flips the
 * released flag of Poolable instances. threadSafeList builds a synchronized pool of lists that are
 * cleared on release. simple and threadSafe build pools of Poolable objects that are not reset.
 * Callers acquire, use the instance, then release it. release returns false when the backing pool
 * is full, but by then the instance has already been marked released and reset.
 */
package c.b.a.i.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Pools that create missing instances with a factory and reset instances on release. */
public final class FactoryPools {

  /** Resetter that leaves released objects unchanged. */
  public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  /**
   * Returns a pool of up to 20 lists. An empty pool yields a new ArrayList, and released lists are
   * cleared before they go back.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    // With a capacity of 20, a release that finds 20 lists stored is refused (it returns false),
    // though the list has already been cleared.
    return build(new Pools.SynchronizedPool<List<T>>(20), new Factory<List<T>>() {
      @Override
      public List<T> create() {
        return new ArrayList<T>();
      }
    }, new Resetter<List<T>>() {
      @Override
      public void reset(List<T> object) {
        object.clear();
      }
    });
  }

  /**
   * poolSize limits how many released instances are kept, not how many can be acquired, because an
   * empty pool always falls back to the factory.
   */
  public static <T extends Poolable> Pools.Pool<T> simple(final int poolSize, Factory<T> factory) {
    return build(new Pools.SimplePool<T>(poolSize), factory);
  }

  /**
   * Same as simple, but backed by a SynchronizedPool instead of a SimplePool.
   */
  public static <T extends Poolable> Pools.Pool<T> threadSafe(final int poolSize, Factory<T> factory) {
    return build(new Pools.SynchronizedPool<T>(poolSize), factory);
  }

  /**
   * The raw Resetter lets the shared no-op Object resetter stand in for any T.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
    // No reset runs for these pools, so a released instance keeps its field values until the
    // caller overwrites them.
    Resetter resetter = EMPTY_RESETTER;
    return new FactoryPool<T>(pool, factory, resetter);
  }

  /**
   * Accepts any T. FactoryPool skips the released-flag marking for types that do not implement
   * Poolable, such as the lists from threadSafeList.
   */
  public static <T> Pools.Pool<T> build(
      Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<T>(pool, factory, resetter);
  }

  public interface Poolable {
    /**
     * Returns the {@link StateVerifier} that tracks whether this instance
     * is currently held by a pool.
     */
    StateVerifier getVerifier();
  }

  /**
   * Allows allocation of new instances of the class <T>.
   *
   * @param <T> The type of object created by the factory.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * Allows resetting state of the relevant objects.
   *
   * @param <T> The type of object that needs to be reset.
   */
  public interface Resetter<T> {
    void reset(T object);
  }

  /**
   * Delegates storage to pool and adds creation, reset and verifier marking. All three
   * collaborators are fixed at construction.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    public final Pools.Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public FactoryPool(
        Pools.Pool<T> pool, Factory<T> factory,
        Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    /**
     * Falls back to the factory only when the backing pool returns null.
     */
    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // The class name is logged only when verbose logging is on for the FactoryPools tag, so an
        // ordinary acquire builds no string.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // getVerifier() must return a DefaultStateVerifier here, or this cast throws.
      if (result instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getVerifier()).isReleased = false;
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The flag is set before pool.release runs. An instance refused because the pool is full
      // therefore also reads as released.
      if (instance instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getVerifier()).isReleased = true;
      }
      // The reset runs before the instance returns to the pool, so it is never handed out unreset.
      resetter.reset(instance);
      // Returns the backing pool's answer. false means the reset instance was not kept.
      return pool.release(instance);
    }
  }
}
