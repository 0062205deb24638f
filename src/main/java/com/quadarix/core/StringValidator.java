package com.quadarix.core;

// Utility class for validating string input and checking its length
abstract class StringValidator
{
    /**
     * RemoteDataCache.parseOrNull skips parsing whenever this returns true.
     */
    public static boolean isTooShort(String str)
    {
        // Check if the input string is null or has a length less than 2
        return str == null || str.length() < 2;
    }
}
