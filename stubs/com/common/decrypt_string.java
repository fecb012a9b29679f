// Stand-in for the string-hiding runtime, which is not to be had. It does not decode: it hands
// back the values after the first as characters, as they are.
package com.common;

public class decrypt_string {

    public static String decrypt(int[] values) {
        return new String(values, 1, values.length - 1);
    }
}
