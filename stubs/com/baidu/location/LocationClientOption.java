// Stand-in for the Baidu location SDK's client options (com.baidu.location.LocationClientOption),
// set on a LocationClient with setLocOption; kept so that callers can set and read them.
package com.baidu.location;

/** Options of a {@link LocationClient}. */
public class LocationClientOption {

    /** Priority: GPS first. */
    public static final int GpsFirst = 1;
    /** Priority: network first. */
    public static final int NetWorkFirst = 2;

    private boolean openGps;
    private String coorType = "bd09ll";
    private int scanSpan;
    private String addrType = "";
    private int priority = NetWorkFirst;
    private String prodName = "";

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /** Coordinate system of the fixes, e.g. "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** Interval between fixes in ms; this stand-in sends one fix per start/requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** "all" asks for an address; this stand-in gives none. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public String getAddrType() {
        return addrType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdName() {
        return prodName;
    }
}
