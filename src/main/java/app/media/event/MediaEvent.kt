/*
 * Holds no fields or behaviour; instances differ only by identity.
 */
package app.media.event

class MediaEvent
