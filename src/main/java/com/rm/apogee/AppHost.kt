package com.rm.apogee

/** What the app asks of the activity that shows it. */
interface AppHost {
    /** Ends the app. */
    fun quit()
}
