/*
 * Counts occurrences per key. The first increment stores a counter at one, and later increments
 * bump that same counter. Count reads the counter and returns zero for keys never incremented.
 */
package talvator.OSPPRE;

import java.util.HashMap;
import java.util.Map;

public class CounterMap<T> {

   static private class Counter {
      int value;

      public Counter() {
         this.value = 0;
      }

      public Counter(int value) {
         this.value = value;
      }

      public int getValue() {
         return value;
      }

      public void increment() {
         this.value++;
      }

   }

   /**
    * Keys follow the equals and hashCode of T; HashMap also accepts a null key, so null is counted
    * like any other key.
    */
   private Map<T, Counter> counts = new HashMap<T, Counter>();

   public void increment(T t) {
      Counter c = counts.get(t);
      if (c == null) {
         counts.put(t, new Counter(1));
      }
      else {
         c.increment();
      }
   }

   public int count(T t) {
      Counter c = counts.get(t);
      if (c == null) {
         return 0;
      }
      else {
         return c.getValue();
      }
   }

}
