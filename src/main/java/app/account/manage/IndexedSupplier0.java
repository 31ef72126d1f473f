/*
 * Supplies a value chosen by the kind fixed at construction: kinds 0 and 1 return Unit, kind 2
 * returns a new CardDimens, and any other kind returns MenuToolPanel.m().
 */
package app.account.manage;

import app.cards2.CardDimens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.ui.panels.MenuToolPanel;

public final class IndexedSupplier0 implements Function0 {
	public final int kind;

	public IndexedSupplier0(int i) {
		kind = i;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				return Unit.INSTANCE;
			case 1:
				return Unit.INSTANCE;
			case 2:
				return new CardDimens();
			default:
				return MenuToolPanel.m();
		}
	}
}
