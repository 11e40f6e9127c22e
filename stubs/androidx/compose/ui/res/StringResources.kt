// Stand-in for Jetpack Compose for Android's stringResource (androidx.compose.ui:ui), which no
// registry here serves: it reads the string from the Android resources of the context that the
// compose view provides through LocalAndroidContext.
package androidx.compose.ui.res

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** The Android context whose resources [stringResource] reads; the compose view provides it. */
val LocalAndroidContext = staticCompositionLocalOf<Context> { error("No Android context provided") }

/** The string resource [id] of the provided context. */
@Composable
fun stringResource(id: Int): String = LocalAndroidContext.current.resources.getString(id)
