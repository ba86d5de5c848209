// Stand-in for the Baidu map SDK 2.x general listener (com.baidu.mapapi.MKGeneralListener),
// passed to BMapManager.init; this stand-in has no network or key check, so it never calls it.
package com.baidu.mapapi;

/** Hears about the map engine's network and key state. */
public interface MKGeneralListener {
}
