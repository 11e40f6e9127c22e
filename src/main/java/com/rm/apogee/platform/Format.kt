package com.rm.apogee.platform

/** [String.format] in the default locale. */
fun format(pattern: String, vararg args: Any?): String = String.format(pattern, *args)
