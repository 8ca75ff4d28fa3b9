package feature

/** A feature that AppUtils.isFeatureEnabled can find by name in [Feature.allFeatures]. */
interface FeatureEntry
