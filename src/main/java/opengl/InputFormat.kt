package opengl

/** The pixel format a renderer's input surface is sampled in. */
enum class InputFormat { DEFAULT, YUV }
