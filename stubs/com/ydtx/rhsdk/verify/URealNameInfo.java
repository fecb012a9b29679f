// Stand-in for the sign-in SDK's real-name result; the app only passes it through.
package com.ydtx.rhsdk.verify;

public class URealNameInfo {
}
