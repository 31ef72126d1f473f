/*
 * Supplies a new AppTypography on each invoke when kind is 0 and returns MenuToolPanel.l() for any
 * other kind, so one class serves as several no-argument suppliers.
 */
package theme;

import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.ui.panels.MenuToolPanel;

import app.theme.AppTypography;

public final class SettingsFactory implements Function0 {
    // Selects which value this shared supplier produces.
    public final int kind;

    public SettingsFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new AppTypography();
            default:
                return MenuToolPanel.l();
        }
    }
}
