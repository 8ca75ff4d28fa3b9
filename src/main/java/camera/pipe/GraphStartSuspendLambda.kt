package camera.pipe

class GraphStartSuspendLambda(val graphProcessor: GraphProcessor) {
    suspend fun invokeSuspend() {
        // Passes graphEvents.k a mode-0 FlowEmitter bound to this processor, so events reach its
        // stateEvents or restartSignal.
        graphProcessor.graphEvents.k(FlowEmitter(graphProcessor, 0))
    }
}
