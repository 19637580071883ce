package a.b.c.i;

/** A pool of instances. */
public interface j<T> {

  /** Hands out a held instance, or null when the pool holds none. */
  T a();

  /** Takes an instance back; false when the pool is full and does not keep it. */
  boolean a(T instance);
}
