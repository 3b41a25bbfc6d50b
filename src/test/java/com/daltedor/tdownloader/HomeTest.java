package com.daltedor.tdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsGrid() {
        BSharedFile start = Robolectric.buildActivity(BSharedFile.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        BMainActivity main = Robolectric.buildActivity(BMainActivity.class, next).setup().get();
        RecyclerView grid = main.findViewById(R.id.my_recycler_view);
        assertEquals(13, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        assertEquals("Facebook", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
