/*
 * Creates the app state, puts the Compose HUD on the layout's compose view, saves the solo world
 * on pause, closes the app on destroy, and sends the back key to a handler for each screen.
 */
package com.rm.apogee

import android.app.Activity
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.rm.apogee.ui.screens.AppRoot
import com.rm.apogee.ui.screens.AppScreen

/** The start: the game surface with the HUD composed over it. */
class MainActivity : Activity(), AppHost {
    lateinit var app: ApogeeApp
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Built after setContentView and before setContent, since AppRoot needs it.
        app = ApogeeApp(this, this)
        findViewById<ComposeView>(R.id.hud_compose_view)!!.setContent { AppRoot(app) }
    }

    override fun onPause() {
        // Saving on every pause keeps the solo world even if the process is ended afterwards.
        app.save()
        super.onPause()
    }

    override fun onDestroy() {
        app.close()
        super.onDestroy()
    }

    override fun quit() = finish()

    /** The back key goes to the screen before, each screen through its own goBack handler; on PLAY it ends the activity. */
    @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
    override fun onBackPressed() {
        // The when covers every AppScreen, so adding a screen requires a branch here.
        val back = when (app.screen) {
            AppScreen.PLAY -> return super.onBackPressed()
            AppScreen.FLIGHT -> GoBackRef(app)
            AppScreen.BUILDER -> GoBackAltRef(app)
            AppScreen.CREW -> CrewBackKeyAction(app)
            AppScreen.TUTORIALS -> TutorialsBackKeyAction(app)
            AppScreen.SETTINGS -> SettingsBackKeyAction(app)
            AppScreen.JOIN -> JoinBackKeyAction(app)
        }
        back()
    }
}
