/*
 * Adapts three callbacks into one Function2. Kinds 0 and 1 forward an owner and event to a
 * StoreLambda handler, and any other kind ignores both arguments and returns the captured Context.
 */
package app.account.manage

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.store.StoreLambda
import us.calrivo.manage.account.ui.onLifecycleEvent
import us.calrivo.video.capture.ui.handleLifecycleEvent

class ScreenLambda(var kind:Int, var arg0:Any):Function2<Any,Any,Any?>{

	override operator fun invoke(p1:Any, p2:Any) = when(kind){
		// p1 and p2 must be LifecycleOwner and Lifecycle.Event, or the casts throw.
		0-> (arg0 as StoreLambda).onLifecycleEvent(p1 as LifecycleOwner,p2 as Lifecycle.Event)
		1-> (arg0 as StoreLambda).handleLifecycleEvent(p1 as LifecycleOwner,p2 as Lifecycle.Event)
		else-> arg0 as Context
	}
}
