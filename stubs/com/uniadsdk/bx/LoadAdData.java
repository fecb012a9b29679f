// Stand-in for the ad SDK's load result; the app only receives it.
package com.uniadsdk.bx;

public class LoadAdData {
}
