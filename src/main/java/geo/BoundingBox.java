/*
 * Holds a latitude/longitude rectangle as four sorted bounds, so callers may pass corners in any
 * order. Corner and center accessors build fresh GeoPoint values from those bounds, so each result
 * passes GeoPoint's range check. Equality compares the four bounds exactly.
 */
package geo;

import java.io.Serializable;

public class BoundingBox implements Serializable {

    private double minLatitude;
    private double maxLatitude;
    private double minLongitude;
    private double maxLongitude;

    public BoundingBox(GeoPoint p1, GeoPoint p2) {
        this(p1.getLatitude(), p2.getLatitude(), p1.getLongitude(), p2.getLongitude());
    }

    /**
     * Sorts each pair so that min never exceeds max; (10, 5, 20, 30) gives latitudes 5..10 and
     * longitudes 20..30.
     */
    public BoundingBox(double lat1, double lat2, double lng1, double lng2) {
        this.minLongitude = Math.min(lng1, lng2);
        this.maxLongitude = Math.max(lng1, lng2);
        this.minLatitude = Math.min(lat1, lat2);
        this.maxLatitude = Math.max(lat1, lat2);
    }

    /**
     * @return The top boundary corresponding to the max latitude.
     */
    public GeoPoint getNorthWest() {
        return new GeoPoint(this.maxLatitude, this.minLongitude);
    }

    /**
     * @return The bottom boundary corresponding to the min latitude.
     */
    public GeoPoint getSouthEast() {
        return new GeoPoint(this.minLatitude, this.maxLongitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof BoundingBox) {
            BoundingBox that = (BoundingBox) o;
            // Boxes built from the same corners in swapped order compare equal, because the
            // constructor has already sorted them.
            return this.minLatitude == that.minLatitude &&
                    this.minLongitude == that.minLongitude &&
                    this.maxLatitude == that.maxLatitude &&
                    this.maxLongitude == that.maxLongitude;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the four bounds in a fixed order with multiplier 37, so equal boxes give equal
        // hashes.
        int result = 17;
        result = 37 * result + hashDouble(this.minLatitude);
        result = 37 * result + hashDouble(this.maxLatitude);
        result = 37 * result + hashDouble(this.minLongitude);
        result = 37 * result + hashDouble(this.maxLongitude);
        return result;
    }

    private static int hashDouble(double d) {
        // Folds the high and low 32 bits of the IEEE bit pattern into one int.
        long v = Double.doubleToLongBits(d);
        return (int) (v ^ (v >>> 32));
    }

    @Override
    public String toString() {
        return getNorthWest() + " -> " + getSouthEast();
    }

    public GeoPoint getCenter() {
        // Plain average of degrees; latitudes 10 and 20 give a center latitude of 15.
        double centerLatitude = (this.minLatitude + this.maxLatitude) / 2;
        double centerLongitude = (this.minLongitude + this.maxLongitude) / 2;
        return new GeoPoint(centerLatitude, centerLongitude);
    }

}
