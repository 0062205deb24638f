package core;

import java.util.HashMap;

public final class MapUtils {
    /** Puts two entries at once: key1 to value1 and key2 to value2. */
    public static void putPair(int value1, HashMap<String, Integer> map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }
}
