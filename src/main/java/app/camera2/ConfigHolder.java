/*
 * Wraps a fixed Config and returns it from e(). The nested Builder gathers options in a mutable
 * r_2 bundle, and build() wraps the snapshot that s_2.N makes of it. from() seeds a new builder by
 * passing an OptionCollector, built over that builder and the source config, to config.c.
 */
package app.camera2;

import app.camera2.ConfigBuilder;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.q_2;
import androidx.camera.core.impl.r_2;
import androidx.camera.core.impl.s_2;
import androidx.camera.core.impl.u_2;

public class ConfigHolder implements u_2 {
    public final Config config;

    public ConfigHolder(@NonNull Config config) {
        this.config = config;
    }

    @Override // androidx.camera.core.impl.u_2
    @NonNull
    public final Config e() {
        return this.config;
    }

    public static final class Builder implements ConfigBuilder<ConfigHolder> {
        public final r_2 bundle;

        public Builder() {
            this.bundle = r_2.O();
        }

        @NonNull
        public final ConfigHolder build() {
            return new ConfigHolder(s_2.N(this.bundle));
        }

        @NonNull
        public static Builder from(@NonNull Config config) {
            Builder builder = new Builder();
            OptionCollector collector = new OptionCollector(builder, config);
            config.c(collector);
            return builder;
        }

        @Override
        @NonNull
        public final q_2 getMutableConfig() {
            throw null;
        }
    }
}
