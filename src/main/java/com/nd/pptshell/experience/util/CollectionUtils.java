/*
 * Null-tolerant helpers for collections and arrays. The emptiness checks treat null like size
 * zero. The array-to-list copies return a new empty ArrayList for null or empty input. The
 * conversions turn mixed boxed values into primitive arrays.
 */
package com.nd.pptshell.experience.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public CollectionUtils() {
    }

    /**
     * Each primitive array type needs its own overload because int[] and the others cannot bind to
     * T[]. Every version returns true for null or length 0.
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        return (collection == null) || (collection.size() == 0);
    }

    public static boolean isEmpty(int[] collection) {
        return (collection == null) || (collection.length == 0);
    }

    public static boolean isEmpty(long[] collection) {
        return (collection == null) || (collection.length == 0);
    }

    public static boolean isEmpty(byte[] collection) {
        return (collection == null) || (collection.length == 0);
    }

    public static boolean isEmpty(char[] collection) {
        return (collection == null) || (collection.length == 0);
    }

    public static <T> boolean isEmpty(T[] collection) {
        return (collection == null) || (collection.length == 0);
    }

    /**
     * Never returns null; it always builds a new modifiable ArrayList, copying elements in array
     * order and keeping null elements.
     */
    public static <T> List<T> arrayToList(T[] array) {
        List<T> list = new ArrayList<>();
        if (array == null || array.length == 0) {
            return list;
        }
        for (T unit : array) {
            list.add(unit);
        }
        return list;
    }

    /**
     * This and the long and double versions box each element in order; null or empty input gives a
     * new empty list.
     */
    public static List<Integer> intArrayToList(int[] array) {
        List<Integer> list = new ArrayList<>();
        if (array == null || array.length == 0) {
            return list;
        }
        for (int unit : array) {
            list.add(unit);
        }
        return list;
    }

    public static List<Long> longArrayToList(long[] array) {
        List<Long> list = new ArrayList<>();
        if (array == null || array.length == 0) {
            return list;
        }
        for (long unit : array) {
            list.add(unit);
        }
        return list;
    }

    public static List<Double> doubleArrayToList(double[] array) {
        List<Double> list = new ArrayList<>();
        if (array == null || array.length == 0) {
            return list;
        }
        for (double unit : array) {
            list.add(unit);
        }
        return list;
    }

    /**
     * contents supplies the runtime element type. A null contents returns null. A null or empty
     * list returns a fresh zero-length array of that type, so an empty list with new String[3]
     * gives String[0], not contents. Otherwise List.toArray fills contents if it is large enough,
     * or else allocates a new array.
     */
    public static <T> T[] listToArray(List<T> objList, T[] contents) {
        T[] obj = null;
        if (contents == null) {
            obj = null;
        } else if ((objList == null) || (objList.size() == 0)) {
            // Array.newInstance returns Object, so the cast is unchecked, but the component type
            // comes from contents, so the array really is a T[].
            obj = (T[]) Array.newInstance(contents.getClass().getComponentType(), 0);
        } else {
            obj = objList.toArray(contents);
        }
        return obj;
    }

    /**
     * Converts each element by its runtime type. Long is copied, Integer is widened, and Double
     * and Float are truncated toward zero, so 2.9 becomes 2. String goes through Long.parseLong,
     * which throws NumberFormatException on text like "2.5". Null or any other type leaves 0 at
     * that index. Null or empty input gives long[0].
     */
    public static long[] objectArrayToLongArray(Object[] objs) {
        if (objs == null || objs.length == 0) {
            return new long[0];
        }
        long[] longValues = new long[objs.length];
        for (int i = 0; i < objs.length; i++) {
            Object o = objs[i];
            if (o instanceof Long) {
                longValues[i] = (long) o;
            } else if (o instanceof Double) {
                longValues[i] = ((Double) o).longValue();
            } else if (o instanceof Float) {
                longValues[i] = ((Float) o).longValue();
            } else if (o instanceof String) {
                longValues[i] = Long.parseLong((String) o);
            } else if (o instanceof Integer) {
                longValues[i] = (int) o;
            }
        }

        return longValues;
    }

    /**
     * Same type rules, producing ints. Long.intValue keeps only the low 32 bits, so 4294967297L
     * becomes 1. Double and Float values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
     * Strings are parsed with Integer.parseInt.
     */
    public static int[] objectArrayToIntArray(Object[] objs) {
        if (objs == null || objs.length == 0) {
            return new int[0];
        }
        int[] intValues = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            Object o = objs[i];
            if (o instanceof Long) {
                intValues[i] = ((Long) o).intValue();
            } else if (o instanceof Integer) {
                intValues[i] = (int) o;
            } else if (o instanceof Double) {
                intValues[i] = ((Double) o).intValue();
            } else if (o instanceof Float) {
                intValues[i] = ((Float) o).intValue();
            } else if (o instanceof String) {
                intValues[i] = Integer.parseInt((String) o);
            }
        }

        return intValues;
    }

}
