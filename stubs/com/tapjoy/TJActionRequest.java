/*
 * Stand-in for Tapjoy's TJActionRequest (com.tapjoy, not served): only a parameter type of
 * TJPlacementListener; the stand-in never makes one.
 */
package com.tapjoy;

public interface TJActionRequest {
}
