package app.sessions

/** Data collection state for performance and crashlytics, with the session sampling rate */
internal data class DataCollectionStatus(
  val performance: DataCollectionState,
  val crashlytics: DataCollectionState,
  val sessionSamplingRate: Double,
)
