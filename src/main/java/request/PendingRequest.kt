package request

/** A request awaiting its answer; [inProgress] until the answer is delivered. */
class PendingRequest(@JvmField var inProgress: Boolean)
