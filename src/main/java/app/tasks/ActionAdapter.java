/*
 * One adapter for several callback interfaces, with the type field choosing what apply does. Type
 * 0 encodes an Event to UTF-8 bytes. Any other type, including the 3 set by the second
 * constructor, wraps a media source's items in a RememberHelper-based listener. The static helpers
 * cover hash mixing and value-change tracking.
 */
package app.tasks;

import state.RememberHelper;

import events.Event;

import composition.Composer;

import lists.FlipWorldListener;
import lists.FlipTransformWorldListener;

import androidx.media3.exoplayer.source.g_2;

import media.ListenerHost;

import com.google.common.collect.f_2;
import com.google.common.collect.l_2;

import mapping.DoubleMapper;

import io.sentry.K0_2;
import io.sentry.K_2;

import java.nio.charset.Charset;

import analytics.PlaybackListener;
import callbacks.MultiCallback;
import encoding.EventEncoder;
import sinks.Sink;
import transport.Transformer;
import values.ChangedValue;

public final class ActionAdapter implements Transformer, DoubleMapper, ListenerHost.Listener, K0_2, Sink {
    public final int type;

    public ActionAdapter(int type) {
        this.type = type;
    }

    // Mixes a value into a running hash
    public static int combineHash(int value, int offset, int multiplier) {
        // Integer.hashCode returns the value itself, so combineHash(3, 2, 31) gives (3 + 2) * 31 =
        // 155; the product wraps on int overflow.
        return (Integer.hashCode(value) + offset) * multiplier;
    }

    public static boolean updateValue(Composer composer, ChangedValue value, Object newValue) {
        // The composer is prepared before the update, and the returned flag reports whether the
        // update changed the value.
        composer.prepare();
        value.update(newValue);
        return value.hasChanged();
    }

    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 0:
                Event event = (Event) obj;
                // getClass here only acts as a null check on the telemetry singleton before
                // encoding.
                Telemetry.INSTANCE.getClass();
                EventEncoder what = EventEncoder.INSTANCE;
                return what.encode(event).getBytes(Charset.forName("UTF-8"));
            default:
                g_2 mediaSource = (g_2) obj;
                l_2 items = mediaSource.k().b;
                RememberHelper mapper = new RememberHelper(6);
                // FlipWorldListener is chosen when the item list is present and
                // FlipTransformWorldListener when it is null; both get the same RememberHelper.
                return f_2.y(items != null ? new FlipWorldListener<>(items, mapper) : new FlipTransformWorldListener<>(items, mapper));
        }
    }

    @Override // io.sentry.K0_2
    public void e(K_2 scope) {
        scope.t(new MultiCallback(8, scope));
    }

    @Override // mapping.DoubleMapper
    public double map(double value) {
        return value;
    }

    @Override // media.ListenerHost.Listener
    public void invoke(Object listener) {
        ((PlaybackListener) listener).getClass();
    }

    public ActionAdapter(PlaybackListener.Info info, int index, long first, long second) {
        this.type = 3;
    }
}
