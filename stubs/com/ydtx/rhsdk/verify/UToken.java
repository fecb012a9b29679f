// Stand-in for the sign-in SDK's token; the app only passes it through.
package com.ydtx.rhsdk.verify;

public class UToken {
}
