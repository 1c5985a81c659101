/*
 * Builds the value on the first get() with double-checked locking on this. A null from create() is
 * not kept, so create() runs again on the next call.
 */
package com.special.utils;

public abstract class LazyValue<T> {
   private volatile T value;


   protected abstract T create();

   public final T get() {
      if (this.value == null) {
         synchronized(this) {
            if (this.value == null) {
               this.value = this.create();
            }
         }
      }

      return this.value;
   }
}
