/*
 * Declares Shape as an empty interface with no members, so any type may implement it.
 */
package com.rm.apogee.core.part

interface Shape
