package c.b.a.i.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Pools that create missing instances with a factory and reset instances on release. */
public final class d_2 {

  /** Resetter that leaves released objects unchanged. */
  public static final d_3<Object> a = new d_3<Object>() {
    @Override
    public void a(Object object) {
      // Do nothing.
    }
  };

  /**
   * Returns a pool of up to 20 lists. An empty pool yields a new ArrayList, and released lists are
   * cleared before they go back.
   */
  public static <T> Pools.Pool<List<T>> a() {
    return a(new Pools.SynchronizedPool<List<T>>(20), new a_2<List<T>>() {
      @Override
      public List<T> a() {
        return new ArrayList<T>();
      }
    }, new d_3<List<T>>() {
      @Override
      public void a(List<T> object) {
        object.clear();
      }
    });
  }

  public static <T extends c_2> Pools.Pool<T> a(final int poolSize, a_2<T> factory) {
    return a(new Pools.SimplePool<T>(poolSize), factory);
  }

  /**
   * Same as the two-argument a, but backed by a SynchronizedPool instead of a SimplePool.
   */
  public static <T extends c_2> Pools.Pool<T> b(final int poolSize, a_2<T> factory) {
    return a(new Pools.SynchronizedPool<T>(poolSize), factory);
  }

  /**
   * The raw d_3 lets the shared no-op Object resetter stand in for any T.
   */
  @SuppressWarnings("unchecked")
  public static <T extends c_2> Pools.Pool<T> a(Pools.Pool<T> pool, a_2<T> factory) {
    d_3 resetter = a;
    return new b_2<T>(pool, factory, resetter);
  }

  public static <T> Pools.Pool<T> a(
      Pools.Pool<T> pool, a_2<T> factory, d_3<T> resetter) {
    return new b_2<T>(pool, factory, resetter);
  }

  public interface c_2 {
    /**
     * Returns the {@link f} that tracks whether this instance
     * is currently held by a pool.
     */
    f d();
  }

  /**
   * Allows allocation of new instances of the class <T>.
   *
   * @param <T> The type of object created by the factory.
   */
  public interface a_2<T> {
    T a();
  }

  /**
   * Allows resetting state of the relevant objects.
   *
   * @param <T> The type of object that needs to be reset.
   */
  public interface d_3<T> {
    void a(T object);
  }

  private static final class b_2<T> implements Pools.Pool<T> {
    public final Pools.Pool<T> c_4;
    public final a_2<T> a;
    public final d_3<T> b;

    public b_2(
        Pools.Pool<T> pool, a_2<T> factory,
        d_3<T> resetter) {
      this.c_4 = pool;
      this.a = factory;
      this.b = resetter;
    }

    /**
     * Falls back to the factory only when the backing pool returns null.
     */
    @Override
    public T acquire() {
      T result = c_4.acquire();
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // d() must return an f.a_2 here, or this cast throws.
      if (result instanceof c_2) {
        ((f.a_2) ((c_2) result).d()).a = false;
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof c_2) {
        ((f.a_2) ((c_2) instance).d()).a = true;
      }
      // The reset runs before the instance returns to the pool, so it is never handed out unreset.
      b.a(instance);
      return c_4.release(instance);
    }
  }
}
