/*
 * Immutable latitude/longitude pair in degrees that rejects latitudes beyond ±90 or longitudes
 * beyond ±180 at construction and compares by exact coordinate values.
 */
package geo;

import java.io.Serializable;

public class GeoPoint implements Serializable {

    private final double longitude;
    private final double latitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        // The fields are set before this check so that the message built from toString shows the
        // rejected values; (91, 0) throws, while (90, -180) passes because the bounds are
        // inclusive.
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            throw new IllegalArgumentException("The supplied coordinates " + this + " are out of range.");
        }
    }

    /**
     * @return The latitude in decimal degrees.
     */
    public double getLatitude() {
        return this.latitude;
    }

    /**
     * @return The longitude in decimal degrees.
     */
    public double getLongitude() {
        return this.longitude;
    }

    @Override
    public String toString() {
        return "(" + this.latitude + "," + this.longitude + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GeoPoint) {
            GeoPoint that = (GeoPoint) o;
            return this.latitude == that.latitude &&
                    this.longitude == that.longitude;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the latitude bits first and then the longitude bits with multiplier 31, so
        // swapping the two coordinates generally changes the hash.
        int result = 42;
        long v1 = Double.doubleToLongBits(this.latitude);
        long v2 = Double.doubleToLongBits(this.longitude);
        result = 31 * result + (int) (v1 ^ (v1 >>> 32));
        result = 31 * result + (int) (v2 ^ (v2 >>> 32));
        return result;
    }

}
