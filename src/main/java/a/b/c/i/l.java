package a.b.c.i;

/** The pool of k, safe to use from several threads. */
public class l<T> extends k<T> {
  private final Object c = new Object();

  public l(int maxPoolSize) {
    super(maxPoolSize);
  }

  @Override
  public T a() {
    synchronized (c) {
      return super.a();
    }
  }

  @Override
  public boolean a(T instance) {
    synchronized (c) {
      return super.a(instance);
    }
  }
}
