package com.rm.apogee.ui.components

/**
 * Every intervention a planned-burn block can make on a scheduled burn, bundled into one
 * parameter. All defaults are no-ops.
 *
 * @property onNudge Nudge the planned burn by the three given amounts.
 * @property onShift Shift the planned burn by the given amount.
 * @property onEdited Local end-effect once an edit lands.
 * @property onDelete Local end-effect once a delete lands.
 * @property onWarpTo Warp to the planned burn.
 * @property onAutoBurn Arm/disarm the autonomous auto burn.
 * @property onAutoLand Arm/disarm the autonomous auto-land.
 */
class BurnActions(
  val onNudge: (
    pitchError: Double, yawError: Double, deltaVError: Double,
  ) -> Unit = { _, _, _ -> },
  val onShift: (Double) -> Unit = {},
  val onEdited: () -> Unit = {},
  val onDelete: () -> Unit = {},
  val onWarpTo: () -> Unit = {},
  val onAutoBurn: (Boolean) -> Unit = {},
  val onAutoLand: (Boolean) -> Unit = {},
)
