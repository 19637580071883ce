package a.b.c.i;

/** A pool that holds up to the number of instances given to its constructor. */
public class k<T> implements j<T> {
  private final Object[] a;
  private int b;

  public k(int maxPoolSize) {
    a = new Object[maxPoolSize];
  }

  @Override
  @SuppressWarnings("unchecked")
  public T a() {
    if (b == 0) {
      return null;
    }
    b--;
    T instance = (T) a[b];
    a[b] = null;
    return instance;
  }

  @Override
  public boolean a(T instance) {
    if (b == a.length) {
      return false;
    }
    a[b++] = instance;
    return true;
  }
}
