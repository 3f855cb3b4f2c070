// Stand-in for the AMap navigation SDK (native libraries and a remote route service; not served as plain jars): only the members this app calls.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
