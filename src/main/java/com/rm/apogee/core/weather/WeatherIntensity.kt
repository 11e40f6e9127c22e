package com.rm.apogee.core.weather

/** How strong the world's weather is. */
enum class WeatherIntensity { CALM, NORMAL, STORMY }
