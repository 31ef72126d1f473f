/*
 * A stateless three-argument function that ignores its inputs and returns Unit.INSTANCE, shared
 * through the single INSTANCE.
 */
package app.functions2;

import functions.ComposableContent3;

import kotlin.Unit;

public final class UnitFunction3 implements ComposableContent3 {
   public static final UnitFunction3 INSTANCE = new UnitFunction3();

   @Override
   public final Object apply(Object first, Object second, Object third) {
      return Unit.INSTANCE;
   }
}
