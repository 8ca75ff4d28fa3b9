/*
 * Holds no fields or behaviour; instances differ only by identity.
 */
package app.camera.graph

class CameraGraphConfig
