/*
 * Builds one folder row under Robolectric and checks its name, its blank count text and that the
 * count is drawn in the adapter's theme accent colour.
 */
package org.gs.gallery.delete;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderAdapterTest {

    /** The app's own rows always carry counts; -1/-1 stands for none. */
    @Test
    public void rowWithoutCountsShowsNoneAndIsThemed() {
        FolderAdapter adapter = new FolderAdapter();
        adapter.setItems(List.of(new FolderItem("/sd/Old", -1, -1)));
        // A bare FrameLayout serves only as the parent for inflating the row.
        FolderAdapter.ViewHolder row = adapter.createHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // Only the last segment of "/sd/Old" is expected as the name.
        assertEquals("Old", row.folderName.getText().toString());
        assertEquals("", row.count.getText().toString());
        assertEquals(adapter.getThemeHelper().getAccentColor(), row.count.getCurrentTextColor());
    }
}
