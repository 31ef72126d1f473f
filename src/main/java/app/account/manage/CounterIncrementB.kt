package app.account.manage

import recompose.RecomposeCounter

class CounterIncrementB(var counter:RecomposeCounter, var kind:Int):Function0<Unit>{

	// every kind increments the shared counter
	override operator fun invoke() :Unit{
					// The kind value is ignored here.
					counter.count++
	}
}
