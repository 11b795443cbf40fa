/*
 * Checks SBSActivity's route buttons and map images. A route button opens StopListFragment with
 * the route's "+" Id under the right agency, and a map image opens SBSMapsActivity with a title
 * and an image.
 */
package com.sellevia.nycbustracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

/** Select Bus Service routes and their maps. */
public class SbsTest extends AppTest {

    @Test
    public void tappedRouteOpensItsStopsUnderItsAgency() {
        SBSActivity sbs = open(SBSActivity.class);
        assertEquals("Selected Bus Service", text(sbs, R.id.txt_toolBar));
        // B44 gets the NYCT prefix and Q70 the MTABC prefix, so the agency follows the route.
        sbs.findViewById(R.id.B44).performClick();
        idle();
        Intent b44 = started();
        assertEquals("StopListFragment", screen(b44));
        assertEquals("MTA NYCT_B44+", b44.getStringExtra("Id"));
        assertEquals("B44-SBS", b44.getStringExtra("ShortName"));
        sbs.findViewById(R.id.Q70).performClick();
        idle();
        assertEquals("MTABC_Q70+", started().getStringExtra("Id"));
    }

    @Test
    public void mapImagesOpenTheMapScreen() {
        SBSActivity sbs = open(SBSActivity.class);
        sbs.findViewById(R.id.imgB46).performClick();
        // The map screen is opened with the intent the list started.
        SBSMapsActivity b46 = open(SBSMapsActivity.class, started());
        assertEquals("B46-SBS Map", text(b46, R.id.tv_map_title));
        assertEquals(R.drawable.b46_map,
                shadowOf(((ImageView) b46.findViewById(R.id.map)).getDrawable()).getCreatedFromResId());

        sbs.findViewById(R.id.imgBx12).performClick();
        SBSMapsActivity bx12 = open(SBSMapsActivity.class, started());
        assertEquals("Bx12-SBS Map", text(bx12, R.id.tv_map_title));
        // Bx12 gets its title but no drawable, so the screen shows the title above an empty image.
        assertNull(((ImageView) bx12.findViewById(R.id.map)).getDrawable());
    }
}
