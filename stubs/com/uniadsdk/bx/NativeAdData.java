// Stand-in for the ad SDK's native ad; the app only receives it.
package com.uniadsdk.bx;

public class NativeAdData {
}
