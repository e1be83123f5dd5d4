/*
 * Plain JUnit tests of CleanPicCacheDataWrapper, run without Robolectric. Items go in as pending
 * and become visible only after commitPendingItems. Date filters narrow the shown list by age.
 * Removed items are held until drainDeleted passes them to a callback.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.junit.Assert.assertEquals;

import android.support.v4.cleaner.PictureItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CleanPicCacheDataWrapperTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Passes the path to ԭ, 100 to Ԯ and a time ageDays before now to ԯ, and marks the item
     * checked. The tests read the path back through Ϳ.
     */
    private static PictureItem item(String path, long ageDays) {
        PictureItem item = new PictureItem();
        item.ԭ(path);
        item.Ԯ(100);
        // Ages of 1, 10 and 40 days sit well inside each band: 10 days is past a week and short of
        // a month. The tests therefore don't depend on the exact edges or on the few milliseconds
        // between building an item and filtering.
        item.ԯ(System.currentTimeMillis() - ageDays * DAY);
        item.setChecked(true);
        return item;
    }

    @Test
    public void theDateFiltersSplitAWeekAMonthAndOlder() {
        CleanPicCacheDataWrapper wrapper = new CleanPicCacheDataWrapper(true, false);
        wrapper.addPending(item("new", 1));
        wrapper.addPending(item("weeks", 10));
        wrapper.addPending(item("old", 40));
        wrapper.commitPendingItems();
        assertEquals(3, wrapper.getSelectedCount());

        wrapper.filterWithinWeek();
        assertEquals("new", wrapper.getFilteredItems(false).get(0).Ϳ());
        assertEquals(1, wrapper.getFilteredItems(false).size());
        // Filtering clears the selection: the selected count drops from 3 to 0 even though the one
        // shown item was checked.
        assertEquals(0, wrapper.getSelectedCount());

        wrapper.filterWeekToMonth();
        assertEquals("weeks", wrapper.getFilteredItems(false).get(0).Ϳ());
        assertEquals(1, wrapper.getFilteredItems(false).size());

        wrapper.filterOlderThanMonth();
        assertEquals("old", wrapper.getFilteredItems(false).get(0).Ϳ());
        assertEquals(1, wrapper.getFilteredItems(false).size());

        wrapper.resetFilterToAll();
        assertEquals(3, wrapper.getFilteredItems(false).size());
    }

    /**
     * Removals add up: two removeCheckedItems calls before a single drain deliver both batches, in
     * the order they were removed.
     */
    @Test
    public void twoRemovalsBeforeADrainDeleteBothBatches() {
        CleanPicCacheDataWrapper wrapper = new CleanPicCacheDataWrapper(true, false);
        wrapper.addPending(item("a", 1));
        wrapper.commitPendingItems();
        wrapper.removeCheckedItems();
        wrapper.addPending(item("b", 1));
        wrapper.commitPendingItems();
        wrapper.removeCheckedItems();
        List<String> deleted = new ArrayList<>();
        wrapper.drainDeleted(item -> deleted.add(item.Ϳ()));
        assertEquals(Arrays.asList("a", "b"), deleted);
    }

    @Test
    public void removingByTypeAlsoEmptiesTheShownFilter() {
        CleanPicCacheDataWrapper wrapper = new CleanPicCacheDataWrapper(true, false);
        wrapper.addPending(item("a", 1));
        wrapper.commitPendingItems();
        // This list is expected to track the wrapper, so emptying the filter by type must also
        // empty the list obtained beforehand.
        List<PictureItem> shown = wrapper.getFilteredItems(true);
        assertEquals(1, wrapper.removeCheckedByType(1).size());
        assertEquals(0, shown.size());
    }
}
