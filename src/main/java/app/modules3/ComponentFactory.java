/*
 * Small factory whose type field picks its behaviour across the several callback interfaces it
 * implements. create chooses a Firebase registrar method by type. createParsers returns a single
 * transport-stream parser. test always answers false, and invoke only null-checks the listener.
 * The two Listener constructors set type to 5 and 4.
 */
package app.modules3;

import com.google.common.collect.f_2;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import common.ListenerList;
import common.TimeOffset;

import components.Container;
import components.InstanceFactory;

import events.Listener;

import model.Config;

import parsing.Parser;
import parsing.ParserFactory;

import streams.PayloadReaderFactory;
import streams.TsParser;

import subtitles.SubtitleParser;

public final class ComponentFactory implements Conditions.Condition, ParserFactory, InstanceFactory, ListenerList.Event {
    public final int type;

    public ComponentFactory(int i) {
        this.type = i;
    }

    @Override
    public final boolean test(int i, int i2, int i3, int i4, int i5) {
        return false;
    }

    @Override
    public final Parser[] createParsers() {
        SubtitleParser.Factory subtitleFactory = SubtitleParser.Factory.INSTANCE;
        TimeOffset timeOffset = new TimeOffset(0L);
        f_2.b_2 collection = f_2.b;
        PayloadReaderFactory readerFactory = new PayloadReaderFactory(com.google.common.collect.l_2.e);
        // The parser is built with mode 1, the shared subtitle factory instance, a zero time
        // offset and a payload reader factory.
        return new Parser[]{new TsParser(1, subtitleFactory, timeOffset, readerFactory)};
    }

    @Override
    public final Object create(Container container) {
        // Type 2 calls FirebaseInstallationsRegistrar and type 3 calls FirebasePerfRegistrar.
        // Every other type, including 4 and 5 from the Listener constructors, falls through to
        // FirebaseSessionsRegistrar.
        switch (this.type) {
            case 2:
                return FirebaseInstallationsRegistrar.a(container);
            case 3:
                return FirebasePerfRegistrar.a(container);
            default:
                return FirebaseSessionsRegistrar.d(container);
        }
    }

    @Override
    public final void invoke(Object obj) {
        Listener listener = (Listener) obj;
        // Both branches make the same getClass call, so type does not change the outcome. A null
        // listener throws NullPointerException either way.
        switch (this.type) {
            case 4:
                listener.getClass();
                break;
            default:
                listener.getClass();
                break;
        }
    }

    public ComponentFactory(Listener.Context context, Config config) {
        // Neither context nor config is stored, so only the type tag marks this instance.
        this.type = 5;
    }

    public ComponentFactory(Listener.Context context, boolean flag, int value) {
        this.type = 4;
    }
}
