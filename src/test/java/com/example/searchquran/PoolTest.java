/*
 * Tests FactoryPools under Robolectric: the list pool's creation, clearing and capacity of 20, and
 * the capacity and released flag of both the simple and the thread-safe Poolable pools.
 */
package com.example.searchquran;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools;

import c.b.a.i.a.FactoryPools;
import c.b.a.i.a.StateVerifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {

    /**
     * Exposes its DefaultStateVerifier so the tests can read isReleased directly. FactoryPool
     * casts getVerifier() to that type.
     */
    static class Pooled implements FactoryPools.Poolable {
        final StateVerifier.DefaultStateVerifier state = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getVerifier() {
            return state;
        }
    }

    @Test
    public void listPoolHandsOutNewListsAndClearsReturnedOnes() {
        Pools.Pool<List<String>> pool = FactoryPools.threadSafeList();
        List<String> first = pool.acquire();
        // The pool starts empty, so two acquires give two new lists.
        assertNotSame(first, pool.acquire());
        first.add("verse");
        // first is cleared on release and handed back by the next acquire.
        assertTrue(pool.release(first));
        List<String> again = pool.acquire();
        assertSame(first, again);
        assertTrue(again.isEmpty());

        // Nothing is stored at this point, so 20 releases fill the pool and the 21st is refused.
        for (int kept = 0; kept < 20; kept++) {
            assertTrue(pool.release(new ArrayList<String>()));
        }
        assertFalse(pool.release(new ArrayList<String>()));
    }

    @Test
    public void factoryPoolsKeepAtMostTheirSizeAndMarkInstances() {
        for (Pools.Pool<Pooled> pool : Arrays.<Pools.Pool<Pooled>>asList(
                FactoryPools.simple(2, Pooled::new), FactoryPools.threadSafe(2, Pooled::new))) {
            Pooled first = pool.acquire();
            Pooled second = pool.acquire();
            assertFalse(first.state.isReleased);
            assertTrue(pool.release(first));
            assertTrue(first.state.isReleased);
            assertTrue(pool.release(second));
            // third was never acquired. With the pool full at 2 it is refused, yet release has
            // already marked it released.
            Pooled third = new Pooled();
            assertFalse(pool.release(third));
            assertTrue(third.state.isReleased);
            // The backing pool hands out the most recently released instance first, so second
            // comes back, now marked unreleased.
            assertSame(second, pool.acquire());
            assertFalse(second.state.isReleased);
        }
    }
}
