package config

/** Builds a [UseCaseConfig]. */
interface UseCaseConfigProvider {
    fun getUseCaseConfig(): UseCaseConfig
}
