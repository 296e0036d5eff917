// Stand-in for the location service SDK's callback interface (the service cannot be had here);
// written from its caller, SpotAdModel.
package com.tencent.lbsapi;

/**
 * Told how a location request ended: 1 found, 0 no hardware fix, any other value a start error.
 */
public interface QLBSNotification {
	void a(int result);
}
