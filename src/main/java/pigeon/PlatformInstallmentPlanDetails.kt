package pigeon

// A billing type as it is sent to the Dart side.
data class PlatformInstallmentPlanDetails(val commitmentPaymentsCount: Long, val subsequentCommitmentPaymentsCount: Long)
