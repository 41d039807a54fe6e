/*
 * Encodes a point into a base-32 geohash of a chosen length, or decodes a hash, by repeatedly
 * halving a longitude range and a latitude range. Each halving yields one bit, and the ranges left
 * at the end are the cell's bounding box, whose center getCenterPoint returns.
 */
package geo;

/**
 * A standard base-32 geohash: the cell a hash string names, as a BoundingBox. Bits alternate
 * longitude, latitude, starting with longitude; five bits make one character.
 */
public class GeoHashCode {

    /**
     * A character's index in this string is its 5-bit value: encoding uses charAt, and decoding
     * uses indexOf.
     */
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private final String hash;
    private final BoundingBox box;

    private GeoHashCode(String hash, BoundingBox box) {
        this.hash = hash;
        this.box = box;
    }

    /**
     * The cell of {@code chars} characters that holds the point.
     *
     * @throws IllegalArgumentException for coordinates out of range (see GeoPoint)
     */
    public static GeoHashCode fromLocation(double latitude, double longitude, int chars) {
        // Built only for its range check; the object is discarded.
        new GeoPoint(latitude, longitude);
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        StringBuilder out = new StringBuilder(chars);
        boolean even = true;
        int bits = 0, value = 0;
        // With chars of 0 or less, nothing is emitted and the box stays the whole world. Example:
        // longitude 10 meets mid 0 first, giving bit 1 and the range [0, 180].
        while (out.length() < chars) {
            double[] range = even ? lng : lat;
            double coordinate = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            value <<= 1;
            // A coordinate exactly on the midpoint goes to the upper half.
            if (coordinate >= mid) {
                value |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bits == 5) {
                out.append(BASE32.charAt(value));
                bits = 0;
                value = 0;
            }
        }
        return new GeoHashCode(out.toString(), new BoundingBox(lat[0], lat[1], lng[0], lng[1]));
    }

    /**
     * @return the cell the hash names, or null when the string is null, empty or holds a
     * character outside the geohash alphabet
     */
    public static GeoHashCode fromHashString(String hash) {
        if (hash == null || hash.isEmpty()) {
            return null;
        }
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        boolean even = true;
        for (int i = 0; i < hash.length(); i++) {
            // The lookup ignores case, and a character outside the alphabet makes indexOf return
            // -1.
            int value = BASE32.indexOf(Character.toLowerCase(hash.charAt(i)));
            if (value < 0) {
                return null;
            }
            for (int bit = 4; bit >= 0; bit--) {
                double[] range = even ? lng : lat;
                double mid = (range[0] + range[1]) / 2;
                if ((value >> bit & 1) == 1) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        // The hash is stored lower-cased, so toHashString can differ in case from the input.
        return new GeoHashCode(hash.toLowerCase(), new BoundingBox(lat[0], lat[1], lng[0], lng[1]));
    }

    public String toHashString() {
        return hash;
    }

    public GeoPoint getCenterPoint() {
        return box.getCenter();
    }
}
