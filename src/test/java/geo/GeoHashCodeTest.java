/*
 * Checks GeoHashCode in both directions: encoding a latitude and longitude to a given number of
 * characters, and decoding a hash back to the centre of its cell. It also checks that strings
 * which cannot be decoded yield null rather than an exception.
 */
package geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoHashCodeTest {

    @Test
    public void encodesKnownVectors() {
        assertEquals("u4pruydqqvj", GeoHashCode.fromLocation(57.64911, 10.40744, 11).toHashString());
        assertEquals("ezs42", GeoHashCode.fromLocation(42.605, -5.603, 5).toHashString());
        // An extra character only narrows the cell, so the 12-character hash keeps the
        // 11-character one as its prefix.
        String twelve = GeoHashCode.fromLocation(57.64911, 10.40744, 12).toHashString();
        assertEquals(12, twelve.length());
        assertTrue(twelve.startsWith("u4pruydqqvj"));
    }

    @Test
    public void decodesToTheCellCentre() {
        GeoPoint centre = GeoHashCode.fromHashString("ezs42").getCenterPoint();
        assertEquals(42.605, centre.getLatitude(), 0.0001);
        assertEquals(-5.603, centre.getLongitude(), 0.001);

        // Twelve characters give 60 bits, 30 per axis. The cell is then about 1.7e-7 degrees of
        // latitude by 3.4e-7 of longitude, so its centre lies within 1e-6 of the input.
        String hash = GeoHashCode.fromLocation(31.2304, 121.4737, 12).toHashString();
        GeoPoint back = GeoHashCode.fromHashString(hash).getCenterPoint();
        assertEquals(31.2304, back.getLatitude(), 1e-6);
        assertEquals(121.4737, back.getLongitude(), 1e-6);
    }

    @Test
    public void undecodableHashGivesNull() {
        // The letter a is not in the geohash base-32 alphabet.
        assertNull(GeoHashCode.fromHashString("ezs4a"));
        assertNull(GeoHashCode.fromHashString(""));
        assertNull(GeoHashCode.fromHashString(null));
    }
}
