/*
 * Supplies OpenGL enum values as getter-only interface properties, so any class implementing
 * GlConstants can use names such as GL_TRIANGLES without qualification. The interface holds no
 * state, and an implementer may override any getter.
 */
package com.rm.apogee.render.gl

/**
 * Numeric OpenGL constants exposed as interface properties with default
 * getters.
 *
 * The values are the standard GL enum integers.
 */
@Suppress("PropertyName")
interface GlConstants {
    /**
     * Interface properties cannot have backing fields, so each getter returns its literal on every
     * read and adds no storage to implementing classes.
     */
    val GL_TRIANGLES: Int
        get() = 0x0004

    val GL_LINE_STRIP: Int
        get() = 0x0003

    val GL_UNSIGNED_BYTE: Int
        get() = 0x1401

    val GL_UNSIGNED_SHORT: Int
        get() = 0x1403

    val GL_UNSIGNED_INT: Int
        get() = 0x1405

    val GL_FLOAT: Int
        get() = 0x1406

    val GL_RG8: Int
        get() = 0x822B

    val GL_RGBA8: Int
        get() = 0x8058

    val GL_RG: Int
        get() = 0x8227

    val GL_RGBA: Int
        get() = 0x1908

    val GL_ARRAY_BUFFER: Int
        get() = 0x8892

    val GL_ELEMENT_ARRAY_BUFFER: Int
        get() = 0x8893

    val GL_STATIC_DRAW: Int
        get() = 0x88E4

    val GL_STREAM_DRAW: Int
        get() = 0x88E0

    val GL_DYNAMIC_DRAW: Int
        get() = 0x88E8

    val GL_TEXTURE_2D: Int
        get() = 0x0DE1

    /**
     * The texture units are consecutive, so unit n can be computed as GL_TEXTURE0 + n. For
     * example, unit 2 gives 0x84C2, which equals GL_TEXTURE2.
     */
    val GL_TEXTURE0: Int
        get() = 0x84C0

    val GL_TEXTURE1: Int
        get() = 0x84C1

    val GL_TEXTURE2: Int
        get() = 0x84C2

    val GL_TEXTURE3: Int
        get() = 0x84C3

    val GL_LINEAR: Int
        get() = 0x2601

    val GL_VERTEX_SHADER: Int
        get() = 0x8B31

    val GL_FRAGMENT_SHADER: Int
        get() = 0x8B30

    val GL_COMPILE_STATUS: Int
        get() = 0x8B81

    val GL_LINK_STATUS: Int
        get() = 0x8B82

    /**
     * The colour and depth values occupy different bits, so they can be combined with or. For
     * example, 0x4000 or 0x0100 gives 0x4100, which clears both buffers in one call.
     */
    val GL_COLOR_BUFFER_BIT: Int
        get() = 0x00004000

    val GL_DEPTH_BUFFER_BIT: Int
        get() = 0x00000100

    val GL_DEPTH_TEST: Int
        get() = 0x0B71

    val GL_BLEND: Int
        get() = 0x0BE2

    val GL_CULL_FACE: Int
        get() = 0x0B44

    val GL_BACK: Int
        get() = 0x0405

    val GL_SRC_ALPHA: Int
        get() = 0x0302

    val GL_ONE_MINUS_SRC_ALPHA: Int
        get() = 0x0303

    val GL_POLYGON_OFFSET_FILL: Int
        get() = 0x8037

    val GL_FRAMEBUFFER: Int
        get() = 0x8D40

    val GL_RENDERBUFFER: Int
        get() = 0x8D41
    val GL_COLOR_ATTACHMENT0: Int
        get() = 0x8CE0

    val GL_DEPTH_ATTACHMENT: Int
        get() = 0x8D00

    val GL_TEXTURE_COMPARE_MODE: Int
        get() = 0x884C

    val GL_TEXTURE_COMPARE_FUNC: Int
        get() = 0x884D

    val GL_DEPTH_COMPONENT: Int
        get() = 0x1902

    val GL_DEPTH_COMPONENT24: Int
        get() = 0x81A6

    val GL_LEQUAL: Int
        get() = 0x0203

    /**
     * This is a value for the GL_TEXTURE_COMPARE_MODE parameter, while GL_LEQUAL is a value for
     * GL_TEXTURE_COMPARE_FUNC.
     */
    val GL_COMPARE_REF_TO_TEXTURE: Int
        get() = 0x884E

    val GL_TEXTURE_MIN_FILTER: Int
        get() = 0x2801

    val GL_TEXTURE_MAG_FILTER: Int
        get() = 0x2800

    val GL_TEXTURE_WRAP_S: Int
        get() = 0x2802

    val GL_TEXTURE_WRAP_T: Int
        get() = 0x2803

    val GL_CLAMP_TO_EDGE: Int
        get() = 0x812F

    val GL_RENDERER: Int
        get() = 0x1F01

    /**
     * GL assumes pixel rows are padded to this alignment, which defaults to 4. A tightly packed
     * RG8 row 3 pixels wide is 6 bytes, so it would be read as 8 unless the alignment is set to 1.
     */
    val GL_UNPACK_ALIGNMENT: Int
        get() = 0x0CF5

    val GL_NONE: Int
        get() = 0
}
