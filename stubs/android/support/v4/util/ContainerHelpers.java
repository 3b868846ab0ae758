package android.support.v4.util;

/**
 * Stand-in for the support library's container helpers, as SparseArrayCompat calls them:
 * empty arrays, array sizing and a binary search over sorted int keys.
 */
class ContainerHelpers {
   static final int[] EMPTY_INTS = new int[0];
   static final Object[] EMPTY_OBJECTS = new Object[0];

   /** Array size for at least the given count: the next power of two, four at the least. */
   static int idealIntArraySize(int need) {
      int size = 4;
      while (size < need) {
         size *= 2;
      }
      return size;
   }

   /** Index of value among the first size keys, else the complement of where it would go. */
   static int binarySearch(int[] keys, int size, int value) {
      int lo = 0;
      int hi = size - 1;
      while (lo <= hi) {
         int mid = (lo + hi) >>> 1;
         if (keys[mid] < value) {
            lo = mid + 1;
         } else if (keys[mid] > value) {
            hi = mid - 1;
         } else {
            return mid;
         }
      }
      return ~lo;
   }
}
