/*
 * Holds the Settings screen's pieces as composable lambda values on one object. Each lambda is
 * created once, and the screen passes the same instance on every recomposition. The divider and
 * the texts draw white at the theme's alpha levels. The about block is a ColumnScope extension
 * that takes the caller's modifier as its only argument, so it can only be placed inside a Column.
 */
package com.rm.apogee.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.rm.apogee.core.part.StockParts
import com.rm.apogee.ui.components.SectionHeading
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.alpha
import com.rm.apogee.ui.theme.telemetryTextStyle

/**
 * Composable lambdas hoisted out of the Settings screen, shared as singletons.
 */
internal object SettingsScreenParts {
  /**
   * The divider is white at 12% opacity, fainter than the 85% description and 60% build text.
   */
  val divider: @Composable () -> Unit =
    {
      HorizontalDivider(
        color = Color.White.alpha(ApogeeAlpha.DIVIDER),
      )
    }

  /**
   * No colour or style is set, so the label takes the surrounding text style and content colour.
   */
  val nameLabel: @Composable () -> Unit =
    {
      Text(text = "Name")
    }

  /**
   * Content block for the about section. The caller's contentModifier goes on each text and on the
   * heading, but not on the Spacer, which keeps only its 12 dp height. The build line appends
   * StockParts.catalog.contentHash, so builds with the same version and protocol numbers still
   * read differently when the stock part set differs.
   */
  val aboutSection: @Composable (ColumnScope.(Modifier) -> Unit) =
    { contentModifier ->
      Text(
        text = "Build vehicles and take them anywhere: over land, through the air, on and under the sea, and into space.",
        modifier = contentModifier,
        color = Color.White.alpha(ApogeeAlpha.BODY),
        style = MaterialTheme.typography.bodyMedium,
      )
      Spacer(modifier = Modifier.height(12.dp))
      SectionHeading(
        "Build",
        contentModifier,
      )

      Text(
        text = "Apogee 0.9.0  (45)\nProtocol 30  \u00b7  terrain 9  \u00b7  parts " +
          StockParts.catalog.contentHash,
        modifier = contentModifier,
        color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
        textAlign = TextAlign.Center,
        style = telemetryTextStyle,
      )
    }
}
