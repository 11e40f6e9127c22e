/*
 * Forwards a target AppScreen to the app's navigateTo, just as MenuNavigateAction does.
 */
package com.rm.apogee

import com.rm.apogee.ui.screens.AppScreen

/** Function reference to [ApogeeApp.navigateTo]. */
internal class NavigateToAction(val app: ApogeeApp) : (AppScreen) -> Unit {
    override fun invoke(target: AppScreen) = with(app) { navigateTo(target) }
}
