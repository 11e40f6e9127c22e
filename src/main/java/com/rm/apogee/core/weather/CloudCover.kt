package com.rm.apogee.core.weather

/** How much of the sky clouds cover. */
enum class CloudCover { CLEAR, SCATTERED, OVERCAST }
