package camera.pipe

class GraphStartSuspendLambda(val graphProcessor: GraphProcessor) {
    suspend fun invokeSuspend() {
        // Collects graphEvents with a mode-0 FlowEmitter bound to this processor, so events reach its
        // stateEvents or restartSignal.
        graphProcessor.graphEvents.collect(FlowEmitter(graphProcessor, 0))
    }
}
