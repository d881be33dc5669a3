/*
 * Checks the data rules under the album screens: how albums sort, including pinning, natural
 * ordering of names with digits, and file operations that must fail rather than overwrite. Each
 * test starts with the AlbumStore singleton cleared. sorted() loads albums through MediaProvider,
 * sorts them with AlbumSorter's comparator and renders each as its name and count.
 */
package org.gs.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.gs.gallery.AlbumScreenTest;
import org.gs.gallery.data.provider.MediaProvider;
import org.gs.gallery.data.sort.AlbumSorter;
import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;
import org.gs.gallery.util.AlphanumericComparator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the album screens rest on, over files in the emulated external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AlbumScreenTest.newProcess();
    }

    static List<String> sorted(Context context, SortingMode mode, SortingOrder order) {
        ArrayList<Album> albums = MediaProvider.getAlbums(context);
        Collections.sort(albums, AlbumSorter.comparatorFor(mode, order));
        List<String> names = new ArrayList<>();
        // Rendered as name and count, e.g. "Alpha 2", so one string checks both.
        for (Album album : albums) names.add(album.getName() + " " + album.getCount());
        return names;
    }

    @Test
    public void pinnedAlbumsComeFirstInBothOrdersAndPinningIsKept() throws Exception {
        AlbumScreenTest.write("beta", "1.jpg", 1, 1_000_000);
        // Alpha gets two one-byte files and the others one each, so Alpha is larger in both count
        // and bytes.
        AlbumScreenTest.write("Alpha", "1.jpg", 1, 2_000_000);
        AlbumScreenTest.write("Alpha", "2.mp4", 1, 2_000_000);
        File gamma = AlbumScreenTest.write("gamma", "1.gif", 1, 3_000_000).getParentFile();
        assertEquals(List.of("Alpha 2", "beta 1", "gamma 1"), sorted(context, SortingMode.NAME, SortingOrder.ASCENDING));
        AlbumStore.getInstance(context).setPinned(gamma.getAbsolutePath(), true);
        // Clearing the store means the pinned flag must come back through the reset, not from
        // memory.
        AlbumScreenTest.newProcess();
        assertEquals(List.of("gamma 1", "Alpha 2", "beta 1"), sorted(context, SortingMode.NAME, SortingOrder.ASCENDING));
        // Only the unpinned albums reverse: "beta" sorts after "Alpha" by character code, and
        // gamma stays first.
        assertEquals(List.of("gamma 1", "beta 1", "Alpha 2"), sorted(context, SortingMode.NAME, SortingOrder.DESCENDING));
        // Under descending size, Alpha (2) leads the unpinned albums, after pinned gamma.
        assertEquals(List.of("gamma 1", "Alpha 2", "beta 1"), sorted(context, SortingMode.SIZE, SortingOrder.DESCENDING));
    }

    @Test
    public void naturalOrder() {
        assertTrue(AlphanumericComparator.compareStrings("img2", "img10") < 0);
        // Digit runs compare by value, so 010 (ten) ranks above 9.
        assertTrue(AlphanumericComparator.compareStrings("img010", "img9") > 0);
        // Leading zeros do not count: 007 and 7 compare equal.
        assertEquals(0, AlphanumericComparator.compareStrings("img007", "img7"));
        assertTrue(AlphanumericComparator.compareStrings("img", "img1") < 0);
        // The letters before the digits decide first, so b1 ranks above a2 whatever the numbers.
        assertTrue(AlphanumericComparator.compareStrings("b1", "a2") > 0);
    }

    @Test
    public void fileOperationsFailWithoutReplacing() throws Exception {
        File a = AlbumScreenTest.write("A", "x.jpg", 3, 1_000_000);
        File b = AlbumScreenTest.write("B", "x.jpg", 5, 1_000_000);
        // A/x.jpg is 3 bytes, B/x.jpg 5 bytes, A/y.jpg 7 bytes. Every target name below is already
        // taken.
        AlbumScreenTest.write("A", "y.jpg", 7, 1_000_000);
        Media media = new Media(a);
        // Renaming to "y" would produce y.jpg, which exists, so it must fail.
        assertFalse(MediaFileOps.renameMedia(context, media, "y"));
        assertFalse(MediaFileOps.copyMedia(context, media, b.getParent()));
        assertFalse(MediaFileOps.moveMedia(context, media, b.getParent()));
        // B/x.jpg keeps its 5 bytes, so neither the failed copy nor the failed move overwrote it.
        assertEquals(5, b.length());
        assertTrue(a.delete());
        // The Media was built before the delete and still names the missing A/x.jpg. Both the copy
        // into a never-created folder C and the move to the storage root must fail.
        assertFalse(MediaFileOps.copyMedia(context, media, new File(b.getParentFile(), "C").getPath()));
        assertFalse(MediaFileOps.moveMedia(context, media, b.getParentFile().getParent()));
    }
}
