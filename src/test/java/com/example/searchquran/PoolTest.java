package com.example.searchquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a.b.c.i.j;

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
        j<List<String>> pool = d_2.a();
        List<String> first = pool.a();
        assertNotSame(first, pool.a());
        first.add("verse");
        assertTrue(pool.a(first));
        List<String> again = pool.a();
        assertSame(first, again);
        assertTrue(again.isEmpty());

        for (int kept = 0; kept < 20; kept++) {
            assertTrue(pool.a(new ArrayList<String>()));
        }
        assertFalse(pool.a(new ArrayList<String>()));
    }

    @Test
    public void factoryPoolsKeepAtMostTheirSizeAndMarkInstances() {
        for (j<Pooled> pool : Arrays.<j<Pooled>>asList(d_2.a(2, Pooled::new), d_2.b(2, Pooled::new))) {
            Pooled first = pool.a();
            Pooled second = pool.a();
            assertFalse(first.state.a);
            assertTrue(pool.a(first));
            assertTrue(first.state.a);
            assertTrue(pool.a(second));
            Pooled third = new Pooled();
            assertFalse(pool.a(third));
            assertTrue(third.state.a);
            assertSame(second, pool.a());
            assertFalse(second.state.a);
        }
    }
}
