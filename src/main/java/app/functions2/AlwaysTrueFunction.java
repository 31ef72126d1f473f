/*
 * A stateless Function1 that ignores its argument, null included, and returns the boxed Boolean
 * true; callers share INSTANCE.
 */
package app.functions2;

import kotlin.jvm.functions.Function1;

public final class AlwaysTrueFunction implements Function1 {
   public static final AlwaysTrueFunction INSTANCE = new AlwaysTrueFunction();

   @Override
   public final Object invoke(Object value) {
      return true;
   }
}
