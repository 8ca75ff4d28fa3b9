package app.util

/** A stored copy of a position record: the same fields. */
typealias SessionWrapper = position.PositionRecord
