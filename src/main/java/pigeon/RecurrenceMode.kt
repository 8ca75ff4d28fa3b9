package pigeon

// A billing type as it is sent to the Dart side.
enum class RecurrenceMode { FINITE_RECURRING, INFINITE_RECURRING, NON_RECURRING }
