/*
 * Adapts a screen call to a two-argument function taking a Composer and an Integer. The
 * constructor that is used fixes the kind, the target and the callback. invoke passes these, along
 * with index, the composer and the unboxed integer, to the manage-account screen for kind 0 or to
 * the select-preview screen otherwise.
 */
package app.account.manage;

import app.preview3.VideoPreviewViewModel;
import app.store.JetpackStatefulStore;

import us.calrivo.manage.account.ui.ManageAccountScreenKt;
import us.calrivo.select.preview.ui.SelectPreviewScreenKt;

public final class IndexedFunction2 implements kotlin.jvm.functions.Function2 {
	public final int kind;

	public final kotlin.jvm.functions.Function1 function;
    public final Object target;
	public final int index;

	public IndexedFunction2(int i, JetpackStatefulStore stateStore, kotlin.jvm.functions.Function1 function) {
		kind = 0;
		this.function = function;
		this.target = stateStore;
		index = i;
	}

    public IndexedFunction2(VideoPreviewViewModel viewModel, kotlin.jvm.functions.Function1 function, int i) {
		kind = 1;
        target = viewModel;
		this.function = function;
		index = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int kind = this.kind;
		compose.Composer composer = (compose.Composer) obj;
		// obj2 must be a non-null Integer, or the cast or the unboxing throws before any screen is
		// called.
		int intValue = ((Integer) obj2).intValue();
		switch (kind) {
			case 0:
                var stateStore = (JetpackStatefulStore) this.target;
				return ManageAccountScreenKt.invokeManageAccountScreen(stateStore, this.function, this.index, composer, intValue);
			// Only the store constructor sets kind 0, so every other kind, which here is 1, needs
			// target to be a VideoPreviewViewModel.
			default:
                var viewModel = (VideoPreviewViewModel) target;
				return SelectPreviewScreenKt.invokeSelectPreviewScreen(viewModel, this.function, this.index, composer, intValue);
		}
	}
}
