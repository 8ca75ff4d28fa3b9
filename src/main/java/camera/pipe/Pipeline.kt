package camera.pipe

// A camera pipeline; starting it runs its graph processor.
class Pipeline(val graphProcessor: GraphProcessor) {
    companion object {
        @JvmStatic
        suspend fun start(pipeline: Pipeline) = GraphStartSuspendLambda(pipeline.graphProcessor).invokeSuspend()
    }
}
