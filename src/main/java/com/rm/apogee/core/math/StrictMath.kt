/*
 * Forwards trigonometric, exponential and power functions to java.lang.StrictMath, which returns
 * bit-for-bit identical results on every JVM.
 */
package com.rm.apogee.core.math

object StrictMath {
    fun sin(x: Double): Double = java.lang.StrictMath.sin(x)
    fun cos(x: Double): Double = java.lang.StrictMath.cos(x)
    fun tan(x: Double): Double = java.lang.StrictMath.tan(x)
    fun atan(x: Double): Double = java.lang.StrictMath.atan(x)
    /**
     * Takes y first and x second, the same argument order as the Java method.
     */
    fun atan2(y: Double, x: Double): Double = java.lang.StrictMath.atan2(y, x)
    fun exp(x: Double): Double = java.lang.StrictMath.exp(x)
    fun pow(x: Double, y: Double): Double = java.lang.StrictMath.pow(x, y)
}
