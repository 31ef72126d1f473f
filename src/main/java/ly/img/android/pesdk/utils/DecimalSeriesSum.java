/*
 * Adds a series of terms with BigDecimal arithmetic and rounds only the final division to 7
 * significant digits (DECIMAL32). Terms sit in a TreeSet ordered by factor, then addend, and sum
 * walks them in that order.
 */
package ly.img.android.pesdk.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.TreeSet;

public final class DecimalSeriesSum {
  public final static MathContext context = MathContext.DECIMAL32;
  public TreeSet<Term> terms;

  public synchronized BigDecimal sum() {
    BigDecimal accumulator = BigDecimal.ZERO;
    BigDecimal divisor = BigDecimal.ONE;
    for (Term term : terms) {
      // Horner-style folding gives a1/f1 + a2/(f1·f2) + …, so terms (2,1) and (3,2) give 5/6 ≈
      // 0.8333333. An empty set gives 0, and a zero factor makes divide throw ArithmeticException.
      accumulator = accumulator.multiply(term.factor).add(term.addend);
      divisor = divisor.multiply(term.factor);
    }
    return accumulator.divide(divisor, context);
  }

  public final class Term implements Comparable {
    public BigDecimal factor;
    public BigDecimal addend;

    /**
     * compareTo orders Terms by factor, then addend, then identity, so the TreeSet holds every Term.
     */
    @Override
    public int compareTo(Object o) {
      Term other = (Term) o;
      int result = factor.compareTo(other.factor);
      if (result == 0) result = addend.compareTo(other.addend);
      if (result == 0) result = Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      return (this == obj) || (obj != null && getClass() == obj.getClass());
    }

    @Override
    public int hashCode() {
      return 0;
    }
  }
}
