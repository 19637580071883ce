package com.example.searchquran;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools;

import c.b.a.i.a.d_2;
import c.b.a.i.a.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {

    static class Pooled implements d_2.c_2 {
        final f.a_2 state = new f.a_2();

        @Override
        public f d() {
            return state;
        }
    }

    @Test
    public void listPoolHandsOutNewListsAndClearsReturnedOnes() {
        Pools.Pool<List<String>> pool = d_2.a();
        List<String> first = pool.acquire();
        assertNotSame(first, pool.acquire());
        first.add("verse");
        assertTrue(pool.release(first));
        List<String> again = pool.acquire();
        assertSame(first, again);
        assertTrue(again.isEmpty());

        for (int kept = 0; kept < 20; kept++) {
            assertTrue(pool.release(new ArrayList<String>()));
        }
        assertFalse(pool.release(new ArrayList<String>()));
    }

    @Test
    public void factoryPoolsKeepAtMostTheirSizeAndMarkInstances() {
        for (Pools.Pool<Pooled> pool : Arrays.<Pools.Pool<Pooled>>asList(d_2.a(2, Pooled::new), d_2.b(2, Pooled::new))) {
            Pooled first = pool.acquire();
            Pooled second = pool.acquire();
            assertFalse(first.state.a);
            assertTrue(pool.release(first));
            assertTrue(first.state.a);
            assertTrue(pool.release(second));
            Pooled third = new Pooled();
            assertFalse(pool.release(third));
            assertTrue(third.state.a);
            assertSame(second, pool.acquire());
            assertFalse(second.state.a);
        }
    }
}
