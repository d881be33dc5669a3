package org.gs.gallery.delete;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import org.gs.gallery.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderAdapterTest {

    static FolderItem item(String path, int selected, int total) {
        FolderItem item = new FolderItem();
        item.path = path;
        item.selectedCount = selected;
        item.totalCount = total;
        return item;
    }

    @Test
    public void rowsShowFolderNameAndCounts() {
        FolderAdapter adapter = new FolderAdapter();
        adapter.setItems(List.of(item("/sd/Camera", 2, 5), item("/sd/Old", -1, -1)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        FolderAdapter.ViewHoldera row = adapter.createHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Camera", row.folderName.getText().toString());
        assertEquals("2/5", ((TextView) row.itemView.findViewById(R.id.file_count)).getText().toString());
        assertEquals(adapter.getThemeHelper().c(), row.folderName.getCurrentTextColor());
        assertEquals(adapter.getThemeHelper().c(), row.count.getCurrentTextColor());
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.count.getText().toString());
    }
}
