package ly.img.android.pesdk.backend.model.state;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.DecimalSeriesSum;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Tracks export progress. progressHistory holds the terms, and every access to them synchronises
 * on progressHistory.
 */
public class ProgressState extends ImglyState {
    public final AtomicBoolean isExporting = new AtomicBoolean(false);
    public final AtomicBoolean isRunning = new AtomicBoolean(false);
    public final DecimalSeriesSum progressHistory;

    public ProgressState() {
        new AtomicBoolean(false);
        this.progressHistory = new DecimalSeriesSum();
        this.progressHistory.terms = new TreeSet<>();
        new ThreadUtils.ProgressTask() {
            @Override // java.lang.Runnable
            public final void run() {
            }
        };
    }

    /**
     * compareAndSet ensures the finish event and the clearing of the history happen once per
     * export, even when called repeatedly.
     */
    public final synchronized void finishExport() {
        if (this.isExporting.compareAndSet(true, false)) {
            dispatchEvent("ProgressState.EXPORT_FINISH", false);
            DecimalSeriesSum decimalSeriesSum = this.progressHistory;
            synchronized (decimalSeriesSum) {
                decimalSeriesSum.terms.clear();
            }
        }
    }

    /**
     * Records a term with addend set to value and factor set to max, so each term's ratio is value
     * divided by max. The new term replaces the existing terms only if its ratio is strictly
     * larger than every one of theirs. For example, 5/10 = 0.5 replaces a term with ratio 0.4, while
     * an equal ratio leaves the set unchanged. A max of 0 makes the division fail.
     */
    public final void updateProgress(long value, long max) {
        boolean dispatchProgressEvent;
        DecimalSeriesSum decimalSeriesSum = this.progressHistory;
        synchronized (decimalSeriesSum) {
            DecimalSeriesSum.Term term = decimalSeriesSum.new Term();
            term.addend = new BigDecimal(value);
            term.factor = new BigDecimal(max);
            // The changes are made on a copy that is published only when accepted, so the stored
            // set is never left half-edited.
            TreeSet<DecimalSeriesSum.Term> newSet = new TreeSet<>(decimalSeriesSum.terms);
            ArrayList<DecimalSeriesSum.Term> deleteList = new ArrayList<>();
            Iterator<DecimalSeriesSum.Term> it = newSet.iterator();
            while (true) {
                if (it.hasNext()) {
                    DecimalSeriesSum.Term existing = it.next();
                    BigDecimal existingRatio = existing.addend.divide(existing.factor, DecimalSeriesSum.context);
                    BigDecimal newRatio = term.addend.divide(term.factor, DecimalSeriesSum.context);
                    BigDecimal maxRatio = existingRatio.max(newRatio);
                    if (!maxRatio.equals(newRatio) || maxRatio.equals(existingRatio)) {
                        dispatchProgressEvent = false;
                        break;
                    }
                    deleteList.add(existing);
                } else {
                    dispatchProgressEvent = true;
                    break;
                }
            }
            if (dispatchProgressEvent) {
                newSet.removeAll(deleteList);
                newSet.add(term);
                decimalSeriesSum.terms = newSet;
            }
        }
        // The progress event is always sent, even when the new term was rejected.
        dispatchEvent("ProgressState.EXPORT_PROGRESS", false);
    }
}
