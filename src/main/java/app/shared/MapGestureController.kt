/*
 * Declares an empty class with no fields or methods.
 */
package app.shared

class MapGestureController
