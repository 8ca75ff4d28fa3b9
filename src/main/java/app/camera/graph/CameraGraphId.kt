/*
 * Holds no fields, so each instance is equal only to itself.
 */
package app.camera.graph

class CameraGraphId
