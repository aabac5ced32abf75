/*
 * Binds CategoryOneAdapter rows outside a RecyclerView and checks each row's view states. The
 * selection mark follows the id stored under LAST_SELECTED_WALLPAPER in Utility's file, and the
 * new badge follows new_icon. The picture comes from the URL or from a placeholder, and a tap
 * reports back through the item click listener.
 */
package com.talderen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talderen.Adapter.CategoryOneAdapter;
import com.talderen.Model.WallpapersClass;
import com.talderen.Utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryOneAdapterTest {
    /**
     * Does what a RecyclerView would for one position: creates a holder with that position's view
     * type under a throwaway parent, then binds it.
     */
    private View row(CategoryOneAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(TestSupport.app()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void rowsLoadTheirImagesMarkTheSelectedOneShowTheBadgeAndReportClicks() throws Exception {
        // Stored in upper case while the row id is lower case; row 0 still shows the mark, so the
        // match ignores case.
        TestSupport.utility().edit().putString(AppConstants.LAST_SELECTED_WALLPAPER, "WP-7").apply();
        CategoryOneAdapter adapter = new CategoryOneAdapter(TestSupport.app(), new ArrayList<>(Arrays.asList(
                new WallpapersClass("wp-7", TestSupport.EXIT_IMAGE_URL, 1), new WallpapersClass("wp-8", "", 0))));
        // An array, so the lambda, which can capture only effectively final locals, can record the
        // three arguments.
        final Object[] clicked = new Object[3];
        adapter.setOnItemClickListener((position, view, flag) -> {
            clicked[0] = position;
            clicked[1] = view;
            clicked[2] = flag;
        });

        View selected = row(adapter, 0);
        View other = row(adapter, 1);
        assertEquals(View.VISIBLE, selected.findViewById(R.id.imgSelectedImageStatus).getVisibility());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.ivNewIcon).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.imgSelectedImageStatus).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ivNewIcon).getVisibility());
        TestSupport.assertImageColour(TestSupport.EXIT_IMAGE_COLOUR, selected.findViewById(R.id.imgWallpaper));
        TestSupport.assertImageColour(TestSupport.DEFAULT_IMAGE_COLOUR, other.findViewById(R.id.imgWallpaper));

        ImageView otherImage = other.findViewById(R.id.imgWallpaper);
        otherImage.performClick();
        // Position 1, the tapped ImageView itself, and a flag of 1.
        assertArrayEquals(new Object[]{1, otherImage, 1}, clicked);
    }

    /**
     * With nothing stored, the id read is the empty string that an absent key gives; a row whose
     * id is also empty must still stay unmarked.
     */
    @Test
    public void noStoredSelectionMarksNoRowEvenWithAnEmptyId() {
        CategoryOneAdapter adapter = new CategoryOneAdapter(TestSupport.app(),
                new ArrayList<>(Arrays.asList(new WallpapersClass("", TestSupport.EXIT_IMAGE_URL, 0))));
        assertEquals(View.GONE, row(adapter, 0).findViewById(R.id.imgSelectedImageStatus).getVisibility());
    }
}
