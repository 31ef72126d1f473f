/*
 * Runs one of two context actions: kind 0 passes the context to AppStoreLauncher.open, and any
 * other kind starts the system settings details screen for this app.
 */
package app.account.manage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import appstore.AppStoreLauncher

class ContextActionLambda(var context:Context, var kind:Int):Function0<Unit>{

	override operator fun invoke() :Unit{
		when(kind){
			0-> AppStoreLauncher.open(context)
			else-> {
									// opens this app's details page in the system settings
									val uri = Uri.fromParts("package", context.packageName, null)

									// A null options Bundle starts the activity with default
									// options.
									context.startActivity(
										Intent(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
											uri
										),
										null
									)}
		}
	}
}
