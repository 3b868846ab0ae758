/*
 * Keeps int keys sorted in c_2, with each value at the same index in d, so get, put and delete
 * binary-search the first e slots. delete only swaps a value for the marker a and sets b. size,
 * keyAt and valueAt run gc first, and so do put and append when they find the arrays full, so
 * index reads see live entries only. put reuses a marked slot that the new key sorts into;
 * otherwise it shifts later entries right and grows both arrays when full.
 */
package android.support.v4.util;

/**
 * Map from int keys to values, held in two parallel arrays with keys in ascending order in the
 * slots below e. Removal only marks a slot with the marker a, and gc() compacts later.
 */
public class SparseArrayCompat<E> implements Cloneable {
   /**
    * Compared by identity; a slot holding it reads as deleted in get and gc.
    */
   private static final Object a = new Object();
   private boolean b;
   private int[] c_2;
   private Object[] d;
   /**
    * Counts used slots, marked ones included, until gc drops them.
    */
   private int e;

   public SparseArrayCompat() {
      this(10);
   }

   public SparseArrayCompat(int capacity) {
      this.b = false;
      // Zero capacity starts on the shared empty arrays; the first insert then finds e >= length
      // and allocates.
      if(capacity == 0) {
         this.c_2 = ContainerHelpers.EMPTY_INTS;
         this.d = ContainerHelpers.EMPTY_OBJECTS;
      } else {
         int idealSize = ContainerHelpers.idealIntArraySize(capacity);
         this.c_2 = new int[idealSize];
         this.d = new Object[idealSize];
      }

      this.e = 0;
   }

   // Compacts the arrays, dropping entries marked as deleted.
   private void gc() {
      int count = this.e;
      int[] keys = this.c_2;
      Object[] values = this.d;
      int kept = 0;

      // i reads every slot while kept marks where the next live entry goes, so sort order is kept:
      // keys [1,3,5] with values [x,a,z] become [1,5] and [x,z], with kept = 2.
      for(int i = 0; i < count; ++i) {
         Object value = values[i];
         if(value != a) {
            if(i != kept) {
               keys[kept] = keys[i];
               values[kept] = value;
               values[i] = null;
            }

            ++kept;
         }
      }

      this.b = false;
      this.e = kept;
   }

   public SparseArrayCompat<E> clone() {
      try {
         // super.clone copies only the array references, so both arrays are cloned; the values
         // inside stay shared.
         SparseArrayCompat copy = (SparseArrayCompat)super.clone();
         copy.c_2 = (int[])this.c_2.clone();
         copy.d = (Object[])this.d.clone();
         return copy;
      } catch (CloneNotSupportedException ex) {
         return null;
      }
   }

   public E get(int key) {
      return this.get(key, null);
   }

   public E get(int key, E valueIfKeyNotFound) {
      int index = ContainerHelpers.binarySearch(this.c_2, this.e, key);
      return index < 0?valueIfKeyNotFound:(this.d[index] == a?valueIfKeyNotFound:(E)this.d[index]);
   }

   public int size() {
      if(this.b) {
         this.gc();
      }

      return this.e;
   }

   public void delete(int key) {
      int index = ContainerHelpers.binarySearch(this.c_2, this.e, key);
      if(index >= 0) {
         // The key stays in c_2, so sort order holds and a later put of the same key finds this
         // slot.
         if(this.d[index] != a) {
            this.d[index] = a;
            this.b = true;
         }
      }
   }

   public void put(int key, E value) {
      int index = ContainerHelpers.binarySearch(this.c_2, this.e, key);
      if(index >= 0) {
         this.d[index] = value;
      } else {
         index = ~index;
         // A marked slot at the insertion point is reused without shifting: keys [2,4,6] with 4
         // deleted and put(3) give index 1, so 3 replaces 4 and the order stays 2,3,6.
         if(index < this.e && this.d[index] == a) {
            this.c_2[index] = key;
            this.d[index] = value;
         } else {
            // gc moves entries, so after compacting the insertion index is searched again.
            if(this.b && this.e >= this.c_2.length) {
               this.gc();
               index = ~ContainerHelpers.binarySearch(this.c_2, this.e, key);
            }

            if(this.e >= this.c_2.length) {
               int newSize = ContainerHelpers.idealIntArraySize(this.e + 1);
               int[] newKeys = new int[newSize];
               Object[] newValues = new Object[newSize];
               System.arraycopy(this.c_2, 0, newKeys, 0, this.c_2.length);
               System.arraycopy(this.d, 0, newValues, 0, this.d.length);
               this.c_2 = newKeys;
               this.d = newValues;
            }

            // Shifts the entries from index onward one slot right; with e = 3 and index 1, two
            // entries move.
            if(this.e - index != 0) {
               System.arraycopy(this.c_2, index, this.c_2, index + 1, this.e - index);
               System.arraycopy(this.d, index, this.d, index + 1, this.e - index);
            }

            this.c_2[index] = key;
            this.d[index] = value;
            ++this.e;
         }
      }
   }

   public void clear() {
      int count = this.e;
      Object[] values = this.d;

      for(int i = 0; i < count; ++i) {
         values[i] = null;
      }

      this.e = 0;
      this.b = false;
   }

   public void remove(int key) {
      this.delete(key);
   }

   public void append(int key, E value) {
      // A key not above the last stored key, which may be a marked one, goes through put to keep
      // the order.
      if(this.e != 0 && key <= this.c_2[this.e - 1]) {
         this.put(key, value);
      } else {
         if(this.b && this.e >= this.c_2.length) {
            this.gc();
         }

         int count = this.e;
         if(count >= this.c_2.length) {
            int newSize = ContainerHelpers.idealIntArraySize(count + 1);
            int[] newKeys = new int[newSize];
            Object[] newValues = new Object[newSize];
            System.arraycopy(this.c_2, 0, newKeys, 0, this.c_2.length);
            System.arraycopy(this.d, 0, newValues, 0, this.d.length);
            this.c_2 = newKeys;
            this.d = newValues;
         }

         this.c_2[count] = key;
         this.d[count] = value;
         this.e = count + 1;
      }
   }

   public int keyAt(int index) {
      // Compact first so the index counts live entries only. The index must be below size().
      if(this.b) {
         this.gc();
      }

      return this.c_2[index];
   }

   public E valueAt(int index) {
      if(this.b) {
         this.gc();
      }

      return (E)this.d[index];
   }

   public String toString() {
      // size() compacts first, so the loop over e sees only live entries and keyAt and valueAt do
      // not compact mid-loop.
      if(this.size() <= 0) {
         return "{}";
      } else {
         StringBuilder builder = new StringBuilder(28 * this.e);
         builder.append('{');

         for(int i = 0; i < this.e; ++i) {
            if(i > 0) {
               builder.append(", ");
            }

            builder.append(this.keyAt(i));
            builder.append('=');
            Object value = this.valueAt(i);
            if(value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
