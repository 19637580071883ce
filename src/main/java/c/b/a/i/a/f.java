package c.b.a.i.a;

/** Tracks whether a pooled instance is held by its pool; d_2.c_2.d() returns one. */
public abstract class f {

  public static final class a_2 extends f {
    /** True while the pool holds the instance, false while it is handed out. */
    public volatile boolean a;
  }
}
