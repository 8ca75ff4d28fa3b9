/*
 * Runs Pipeline.start on the held pipeline when invokeSuspend is called.
 */
package camera.pipe

class PipelineStartSuspendLambda(val pipeline: Pipeline) {
    suspend fun invokeSuspend() {
        Pipeline.start(pipeline)
    }
}
